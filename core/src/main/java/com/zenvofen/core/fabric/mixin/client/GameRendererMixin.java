/*
 * Scales the value returned by method_3196 by FabricClientBlastEffects.fovMultiplier, and after
 * method_3192 drives field_49567 from concussionBlurStrength.
 */
package com.zenvofen.core.fabric.mixin.client;

import com.zenvofen.core.fabric.client.FabricClientBlastEffects;

import net.minecraft.class_279;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public abstract class GameRendererMixin {
    @Shadow
    private class_279 field_49567;

    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void zenvofen$concussionFov(class_4184 camera, float partialTick, boolean useFovSetting,
            CallbackInfoReturnable<Double> cir) {
        // A multiplier of 1 leaves the result unchanged; 70 times 0.9 gives 63.
        cir.setReturnValue(cir.getReturnValue() * FabricClientBlastEffects.fovMultiplier());
    }

    @Inject(method = "method_3192", at = @At("TAIL"))
    private void zenvofen$concussionBlur(class_9779 tickCounter, boolean renderLevel, CallbackInfo ci) {
        float strength = FabricClientBlastEffects.concussionBlurStrength();
        // Strengths at or below 0.035 are skipped, and nothing happens when the level is not
        // rendered or field_49567 is null.
        if (renderLevel && strength > 0.035F && this.field_49567 != null) {
            // The radius grows linearly from 1.0 at strength 0 to 5.5 at strength 1; a strength of
            // 0.2 gives 1.9.
            this.field_49567.method_57799("Radius", 1.0F + strength * 4.5F);
            this.field_49567.method_1258(tickCounter.method_60637(false));
        }
    }
}
