/*
 * Injects at the head of the fall-damage method, so before its body runs, and passes the landing
 * entity and its fall distance to DebrisImpactSounds.playAndConsume.
 */
package com.zenvofen.core.fabric.mixin;

import com.zenvofen.core.fabric.DebrisImpactSounds;

import net.minecraft.class_1282;
import net.minecraft.class_1540;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin merges this class's members into class_1540, so it is never instantiated on its own.
 */
@Mixin(class_1540.class)
public abstract class DebrisImpactMixin {
    // Runs when the falling block handles its fall damage, i.e. when it lands.
    @Inject(method = "method_5747", at = @At("HEAD"))
    private void zenvofenCore$debrisLanding(float fallDistance, float damageMultiplier, class_1282 damageSource,
                                        CallbackInfoReturnable<Boolean> callbackInfo) {
        // The cast through Object is needed because the compiler sees this as DebrisImpactMixin,
        // but at runtime it is the class_1540 instance.
        DebrisImpactSounds.playAndConsume((class_1540) (Object) this, fallDistance);
    }
}
