/*
 * Redirects the method_8350 call inside method_11124 of class_634. The class_2664 packet's
 * position is passed to FabricVanillaExplosionSuppressor.consume; unmatched positions get the
 * original call with its own flag, while a matched one gets method_8350(false) run inside
 * runSuppressed.
 */
package com.zenvofen.core.fabric.mixin.client;

import com.zenvofen.core.fabric.client.FabricVanillaExplosionSuppressor;

import net.minecraft.class_1927;
import net.minecraft.class_2664;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_634.class)
public abstract class ClientPacketListenerMixin {
    @Redirect(
            method = "method_11124",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1927;method_8350(Z)V")
    )
    private void zenvofenCore$replaceVanillaPresentation(class_1927 explosion, boolean withParticles,
            class_2664 packet) {
        if (!FabricVanillaExplosionSuppressor.consume(packet.method_11475(), packet.method_11477(), packet.method_11478())) {
            // Not a blast we planned: keep vanilla presentation.
            explosion.method_8350(withParticles);
            return;
        }
        // consume has already removed the mark, so a second packet at the same spot falls back to
        // the original call unless it is marked again.
        FabricVanillaExplosionSuppressor.runSuppressed(() -> explosion.method_8350(false));
    }
}
