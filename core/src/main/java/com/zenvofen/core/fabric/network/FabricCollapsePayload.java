/*
 * Record of eleven collapse values sent as a custom payload under TYPE. CODEC pairs write with the
 * private reading constructor, which must stay in step field for field: three doubles, three
 * floats, dustLifetime, sandFraction, stage, chainDepth, then seed.
 */
package com.zenvofen.core.fabric.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record FabricCollapsePayload(
        double x,
        double y,
        double z,
        float radius,
        float mass,
        float dustDensity,
        int dustLifetime,
        float sandFraction,
        int stage,
        int chainDepth,
        long seed
) implements class_8710 {
    /**
     * The id zenvofen_core:collapse_event must match on both sides for the packet to be routed.
     */
    public static final class_8710.class_9154<FabricCollapsePayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("zenvofen_core", "collapse_event")
    );
    /**
     * Built from write and the private constructor; a field added to the record must be added to
     * both in the same place, or all later fields decode wrongly.
     */
    public static final class_9139<class_9129, FabricCollapsePayload> CODEC = class_8710.method_56484(
            FabricCollapsePayload::write,
            FabricCollapsePayload::new
    );

    /**
     * dustLifetime, stage and chainDepth are read with method_10816 to match the method_10804
     * calls that write them.
     */
    private FabricCollapsePayload(class_9129 buf) {
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.method_10816(), buf.readFloat(), buf.method_10816(), buf.method_10816(), buf.readLong());
    }

    /**
     * The write order mirrors the reading constructor.
     */
    private void write(class_9129 buf) {
        buf.method_52940(x);
        buf.method_52940(y);
        buf.method_52940(z);
        buf.method_52941(radius);
        buf.method_52941(mass);
        buf.method_52941(dustDensity);
        buf.method_10804(dustLifetime);
        buf.method_52941(sandFraction);
        buf.method_10804(stage);
        buf.method_10804(chainDepth);
        buf.method_52974(seed);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
