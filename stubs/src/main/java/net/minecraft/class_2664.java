// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ClientboundExplodePacket.
package net.minecraft;

import java.util.List;

public record class_2664(double x, double y, double z, float power, List<class_2338> toBlow) {
    public double method_11475() { return x; }
    public double method_11477() { return y; }
    public double method_11478() { return z; }
}
