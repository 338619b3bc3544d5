// Stand-in for Superb Warfare's com.atsuishio.superbwarfare.tools.CustomExplosion: an explosion whose explode()
// computes its blocks and posts no event.
package com.atsuishio.superbwarfare.tools;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class CustomExplosion extends Explosion {
    public CustomExplosion(Level level, Entity source, double x, double y, double z, float radius) {
        super(level, source, x, y, z, radius, false, BlockInteraction.DESTROY);
    }

    @Override
    public void explode() {
        computeToBlow();
    }
}
