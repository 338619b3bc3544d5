/*
 * After method_19321 on class_4184 finishes, reads the values from method_19330 and method_19329,
 * adds FabricClientBlastEffects.yawOffset and pitchOffset for the same partialTick, and writes the
 * sums back through the shadowed method_19325.
 */
package com.zenvofen.core.fabric.mixin.client;

import com.zenvofen.core.fabric.client.FabricClientBlastEffects;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraMixin {
    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void zenvofenCore$applyShake(class_1922 level, class_1297 entity, boolean detached, boolean thirdPersonReverse,
            float partialTick, CallbackInfo ci) {
        class_4184 camera = (class_4184) (Object) this;
        // The offsets apply on top of whatever method_19321 has just set, because the injection
        // runs at its tail.
        method_19325(camera.method_19330() + FabricClientBlastEffects.yawOffset(partialTick),
                camera.method_19329() + FabricClientBlastEffects.pitchOffset(partialTick));
    }
}
