/*
 * Applies client concussion effects from NeoForgeClientBlastEffects to rendering. Every
 * field-of-view result is scaled by its multiplier. After each frame, the shadowed blur post chain
 * is run with a radius that grows with the blur strength.
 */
package com.zenvofen.core.neoforge.mixin.client;

import com.zenvofen.core.neoforge.client.NeoForgeClientBlastEffects;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    @Shadow
    private PostChain blurEffect;

    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void zenvofen$concussionFov(Camera camera,
                                         float partialTickTime,
                                         boolean useFovSetting,
                                         CallbackInfoReturnable<Double> callback) {
        // Runs on every getFov return: a multiplier of 1 leaves the vanilla FOV unchanged, while
        // 70 × 0.9 gives 63.
        callback.setReturnValue(callback.getReturnValue() * NeoForgeClientBlastEffects.fovMultiplier());
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void zenvofen$concussionBlur(DeltaTracker deltaTracker,
                                          boolean renderLevel,
                                          CallbackInfo callback) {
        float strength = NeoForgeClientBlastEffects.concussionBlurStrength();
        // Skips frames without a level render, strengths of 0.035 or less, and the case where no
        // blur chain is loaded.
        if (!renderLevel || strength <= 0.035F || blurEffect == null) {
            return;
        }

        // The radius starts at 1 and grows with strength; a strength of 0.5 gives 1 + 2.25 = 3.25.
        blurEffect.setUniform("Radius", 1.0F + strength * 4.5F);
        blurEffect.process(deltaTracker.getGameTimeDeltaPartialTick(false));
    }
}
