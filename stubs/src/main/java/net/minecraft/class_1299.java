// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): EntityType, with its size.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1541> field_6063 = register("tnt", 0.98F, 0.98F, 0.15F);
    public static final class_1299<class_1540> field_6089 = register("falling_block", 0.98F, 0.98F, 0.833F);
    public static final class_1299<class_3222> field_6097 = register("player", 0.6F, 1.8F, 1.62F);

    final float width;
    final float height;
    final float eyeHeight;

    /** For the host: a type of its own (a projectile), registered under its id. */
    public class_1299(float width, float height, float eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends class_1297> class_1299<T> register(String name, float width, float height, float eyeHeight) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.parse(name), new class_1299<>(width, height, eyeHeight));
    }
}
