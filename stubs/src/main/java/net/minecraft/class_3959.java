// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ClipContext: a segment from one point to another, stopped by colliding blocks.
package net.minecraft;

public class class_3959 {
    final class_243 from;
    final class_243 to;

    public class_3959(class_243 from, class_243 to, class_3960 block, class_242 fluid, class_1297 entity) {
        this.from = from;
        this.to = to;
    }

    public enum class_3960 {
        field_17558
    }

    public enum class_242 {
        field_1348
    }
}
