/*
 * Exposes an Explosion's level field through a Mixin-generated getter; callers cast the Explosion
 * to this interface.
 */
package com.zenvofen.core.neoforge.mixin;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Explosion.class)
public interface ExplosionLevelAccessor {
    @Accessor("level")
    Level zenvofen$getLevel();
}
