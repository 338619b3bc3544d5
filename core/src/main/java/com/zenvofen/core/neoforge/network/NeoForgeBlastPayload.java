/*
 * Carries one blast event as a custom network payload, identified by zenvofen_core:blast_event.
 * CODEC pairs write with the private buffer constructor. Both walk the same ten fields in the same
 * order, so adding, removing or reordering a field must be done in both places.
 */
package com.zenvofen.core.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NeoForgeBlastPayload(double x, double y, double z,
                                   float power, float radius, float waveSpeed,
                                   int explosionType, long seed,
                                   boolean underwater, boolean sandy) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<NeoForgeBlastPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("zenvofen_core", "blast_event"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NeoForgeBlastPayload> CODEC =
            CustomPacketPayload.codec(NeoForgeBlastPayload::write, NeoForgeBlastPayload::new);

    private NeoForgeBlastPayload(RegistryFriendlyByteBuf buf) {
        // Read order must mirror write exactly, or every later field is decoded from the wrong
        // bytes.
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readVarInt(), buf.readLong(),
                buf.readBoolean(), buf.readBoolean());
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(power);
        buf.writeFloat(radius);
        buf.writeFloat(waveSpeed);
        // Written as a VarInt, so type values under 128 take a single byte.
        buf.writeVarInt(explosionType);
        buf.writeLong(seed);
        buf.writeBoolean(underwater);
        buf.writeBoolean(sandy);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
