// Stand-in for NeoForge 21.1 (1.21.1): sends payloads: each goes through its codec (encode, decode) to the handler registered for its type.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.launch.Transcript;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload more : payloads) {
            deliver(player, more);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, T payload) {
        var id = payload.type().id();
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.clientbound(id);
        if (registration == null) {
            throw new IllegalStateException("Payload " + id + " was sent but never registered");
        }
        // Unlike NeoForge, which sends the payload over the player's connection, this stub runs it
        // through the codec and calls the handler at once, on this thread.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T decoded = registration.codec().decode(buffer);
        if (player.client == null) {
            return;
        }
        Transcript.count("payloads", id.toString());
        registration.handler().handle(decoded, () -> Minecraft.getInstance().player);
    }
}
