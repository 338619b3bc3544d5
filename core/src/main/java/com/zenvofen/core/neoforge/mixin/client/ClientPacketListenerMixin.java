package com.zenvofen.core.neoforge.mixin.client;

import com.zenvofen.core.neoforge.client.NeoForgeVanillaExplosionSuppressor;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.world.level.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keeps Zenvofen blasts from playing a second, vanilla explosion presentation.
 *
 * A {@code ClientboundExplodePacket} whose position matches a marked blast is
 * finalized without particles and while suppression is active; all other
 * packets keep the vanilla behavior.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

    /**
     * Replaces only the finalizeExplosion call inside handleExplosion; the packet is the handler's
     * own argument, captured by the redirect.
     */
    @Redirect(
        method = "handleExplosion",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Explosion;finalizeExplosion(Z)V"
        )
    )
    private void zenvofenCore$replaceVanillaPresentation(Explosion explosion,
                                                          boolean withParticles,
                                                          ClientboundExplodePacket packet) {
        // consume removes the matching mark, so one marked blast suppresses a single packet.
        if (!NeoForgeVanillaExplosionSuppressor.consume(packet.getX(), packet.getY(), packet.getZ())) {
            explosion.finalizeExplosion(withParticles);
            return;
        }

        // Still finalizes, but without particles and with isSuppressing() true on this thread for
        // the duration.
        NeoForgeVanillaExplosionSuppressor.runSuppressed(() -> explosion.finalizeExplosion(false));
    }

}
