// Stand-in for Minecraft 1.21.1 (Mojang names): primed TNT: falls, counts down its fuse, then explodes with power 4.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PrimedTnt extends Entity {
    private final Entity owner;
    private int fuse = 80;

    public PrimedTnt(Level level, double x, double y, double z, Entity owner) {
        super(EntityType.TNT, level);
        this.owner = owner;
        setPos(x, y, z);
        double angle = level.random.nextDouble() * Math.PI * 2.0D;
        setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
    }

    public int getFuse() { return fuse; }
    public void setFuse(int fuse) { this.fuse = fuse; }
    public Entity getOwner() { return owner; }

    @Override
    public void tick() {
        setDeltaMovement(getDeltaMovement().add(0.0D, -0.04D, 0.0D));
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement().scale(0.98D);
        setDeltaMovement(onGround() ? new Vec3(motion.x * 0.7D, -motion.y * 0.5D, motion.z * 0.7D) : motion);
        // No smoke particle is added while the fuse burns, unlike Minecraft's client-side TNT.
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide()) {
                explode();
            }
        }
    }

    protected void explode() {
        level().explode(this, getX(), getY(0.0625D), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
    }
}
