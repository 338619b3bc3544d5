// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public static class_2338 method_49638(class_243 position) { return new class_2338(class_3532.method_15357(position.field_1352), class_3532.method_15357(position.field_1351), class_3532.method_15357(position.field_1350)); }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public class_2338 method_10093(class_2350 direction) { return new class_2338(x + direction.dx, y + direction.dy, z + direction.dz); }
    public class_2338 method_10062() { return this; }
}
