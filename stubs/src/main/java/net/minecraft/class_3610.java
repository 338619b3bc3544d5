// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): FluidState, by fluid id (null when empty).
package net.minecraft;

public record class_3610(String fluid) {
    public boolean method_15769() { return fluid == null; }
}
