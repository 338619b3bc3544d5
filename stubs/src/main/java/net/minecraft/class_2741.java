// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BlockStateProperties.
package net.minecraft;

public final class class_2741 {
    public static final class_2746 field_12537 = new class_2746("open");
    public static final class_2746 field_12508 = new class_2746("waterlogged");

    private class_2741() {
    }
}
