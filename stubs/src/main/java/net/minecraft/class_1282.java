// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): DamageSource.
package net.minecraft;

public record class_1282(String type) {
    static final class_1282 FALL = new class_1282("fall");
}
