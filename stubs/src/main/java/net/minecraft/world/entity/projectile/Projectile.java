// Stand-in for Minecraft 1.21.1 (Mojang names): a projectile (of any type the console summons): on its next tick it hits where it is and explodes with its power.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    private final float power;

    public Projectile(EntityType<?> type, Level level, double x, double y, double z, float power) {
        super(type, level);
        this.power = power;
        setPos(x, y, z);
    }

    public float getPower() { return power; }

    @Override
    public void tick() {
        discard();
        if (!level().isClientSide()) {
            explode();
        }
    }

    /** The explosion the hit causes, through the level as a mod's projectile calls it. */
    protected void explode() {
        level().explode(this, getX(), getY(), getZ(), power, Level.ExplosionInteraction.TNT);
    }
}
