/*
 * After method_8348 of class_1927 finishes, passes that instance and its shadowed field_9187 to
 * FabricExplosionHooks.onExplosionCalculated.
 */
package com.zenvofen.core.fabric.mixin;

import com.zenvofen.core.fabric.FabricExplosionHooks;

import net.minecraft.class_1927;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1927.class)
public abstract class ExplosionMixin {
    @Shadow
    @Final
    private class_1937 field_9187;

    @Inject(method = "method_8348", at = @At("TAIL"))
    private void zenvofenCore$afterExplosionCalculated(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not declared as a subtype
        // of class_1927.
        FabricExplosionHooks.onExplosionCalculated((class_1927) (Object) this, this.field_9187);
    }
}
