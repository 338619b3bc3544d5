// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ClientLevel: the server's blocks seen by the client; particles go to the particle engine, local sounds are heard.
package net.minecraft;

import java.util.List;

import standin.world.BlockGrid;

public class class_638 extends class_1937 {
    private final class_310 minecraft;

    public class_638(class_310 minecraft, BlockGrid<class_2680> blocks) {
        super(blocks, true);
        this.minecraft = minecraft;
    }

    @Override
    public List<class_746> method_18456() { return minecraft.field_1724 == null ? List.of() : List.of(minecraft.field_1724); }

    @Override
    public void method_8406(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
        minecraft.field_1713.method_3056(options, x, y, z, xd, yd, zd);
    }

    @Override
    public void method_8494(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
        minecraft.field_1713.method_3056(options, x, y, z, xd, yd, zd);
    }

    /** Counted under "client sounds"; a sound event missing from its namespace's sounds.json is warned about. */
    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 source, float volume, float pitch, boolean distanceDelay) {
        class_3414.played("client sounds", sound);
    }
}
