/*
 * Record of ten blast values sent as a custom payload under TYPE. CODEC pairs write with the
 * private reading constructor, and both must handle the fields in the same order: three doubles,
 * three floats, explosionType, seed, then the two booleans.
 */
package com.zenvofen.core.fabric.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record FabricBlastPayload(
        double x,
        double y,
        double z,
        float power,
        float radius,
        float waveSpeed,
        int explosionType,
        long seed,
        boolean underwater,
        boolean sandy
) implements class_8710 {
    /**
     * The id zenvofen_core:blast_event must be registered the same way on both sides, or the
     * packet cannot be matched.
     */
    public static final class_8710.class_9154<FabricBlastPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("zenvofen_core", "blast_event")
    );
    /**
     * Built from write and the private constructor; reordering either one corrupts every field
     * read after the change.
     */
    public static final class_9139<class_9129, FabricBlastPayload> CODEC = class_8710.method_56484(
            FabricBlastPayload::write,
            FabricBlastPayload::new
    );

    /**
     * Reads follow declaration order, each matching the write call at the same position.
     */
    private FabricBlastPayload(class_9129 buf) {
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.method_10816(), buf.readLong(), buf.readBoolean(), buf.readBoolean());
    }

    private void write(class_9129 buf) {
        buf.method_52940(x);
        buf.method_52940(y);
        buf.method_52940(z);
        buf.method_52941(power);
        buf.method_52941(radius);
        buf.method_52941(waveSpeed);
        buf.method_10804(explosionType);
        buf.method_52974(seed);
        buf.method_52964(underwater);
        buf.method_52964(sandy);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
