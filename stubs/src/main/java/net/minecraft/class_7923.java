// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BuiltInRegistries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>();

    static {
        // The vanilla entries register themselves when their holders load.
        Object[] holders = {class_2246.field_10375, class_1299.field_6063, class_2398.field_11217};
    }

    private class_7923() {
    }
}
