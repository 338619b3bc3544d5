/*
 * Carries one structural collapse event over the network as a record of position, radius, mass,
 * dust, stage and chain values plus a seed. It is serialized by a stream codec built from its
 * write method and its buffer constructor.
 */
package com.zenvofen.core.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NeoForgeCollapsePayload(double x, double y, double z,
                                      float radius, float mass, float dustDensity,
                                      int dustLifetime, float sandFraction,
                                      int stage, int chainDepth, long seed) implements CustomPacketPayload {

    /**
     * The id zenvofen_core:collapse_event must match on both sides for the packet to be routed.
     */
    public static final CustomPacketPayload.Type<NeoForgeCollapsePayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("zenvofen_core", "collapse_event"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NeoForgeCollapsePayload> CODEC =
            CustomPacketPayload.codec(NeoForgeCollapsePayload::write, NeoForgeCollapsePayload::new);

    /**
     * Fields are read in exactly the order write puts them: three doubles, three floats, a varint,
     * a float, two varints and a long. Reordering either side shifts every later field.
     */
    private NeoForgeCollapsePayload(RegistryFriendlyByteBuf buf) {
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readVarInt(), buf.readFloat(),
                buf.readVarInt(), buf.readVarInt(), buf.readLong());
    }

    /**
     * The ints are written as varints, so small values such as stage or chainDepth take fewer
     * bytes than a fixed four.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(radius);
        buf.writeFloat(mass);
        buf.writeFloat(dustDensity);
        buf.writeVarInt(dustLifetime);
        buf.writeFloat(sandFraction);
        buf.writeVarInt(stage);
        buf.writeVarInt(chainDepth);
        buf.writeLong(seed);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
