/*
 * Plays debris impact sounds when a falling block lands: the injection runs at the start of the
 * fall-damage call, before its vanilla logic, and passes the entity and its fall distance to
 * DebrisImpactSounds.
 */
package com.zenvofen.core.neoforge.mixin;

import com.zenvofen.core.neoforge.DebrisImpactSounds;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.FallingBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FallingBlockEntity.class)
public abstract class DebrisImpactMixin {
    @Inject(method = "causeFallDamage", at = @At("HEAD"))
    private void zenvofenCore$debrisLanding(
            float fallDistance,
            float damageMultiplier,
            DamageSource damageSource,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // The cast through Object is needed because the mixin class is not a FallingBlockEntity at
        // compile time.
        DebrisImpactSounds.playAndConsume((FallingBlockEntity) (Object) this, fallDistance);
    }
}
