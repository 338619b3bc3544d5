// Stand-in for a Superb Warfare projectile: its hit explodes through CustomExplosion (explode, then finalizeExplosion), as that mod does.
package com.atsuishio.superbwarfare.entity.projectile;

import com.atsuishio.superbwarfare.tools.CustomExplosion;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class SummonedProjectile extends Projectile {
    public SummonedProjectile(EntityType<?> type, Level level, double x, double y, double z, float power) {
        super(type, level, x, y, z, power);
    }

    @Override
    protected void explode() {
        CustomExplosion explosion = new CustomExplosion(level(), this, getX(), getY(), getZ(), getPower());
        explosion.explode();
        explosion.finalizeExplosion(false);
    }
}
