// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ParticleTypes.
package net.minecraft;

/**
 * Only twelve vanilla particle types exist here, and block and dust carry no option codecs, which
 * Minecraft's types supply.
 */
public final class class_2398 {
    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<>(false));
    public static final class_2396<class_2390> field_11212 = register("dust", new class_2396<>(false));
    public static final class_2400 field_11211 = register("happy_villager", new class_2400(false));
    public static final class_2400 field_11251 = register("smoke", new class_2400(false));
    public static final class_2400 field_11240 = register("flame", new class_2400(false));
    public static final class_2400 field_11207 = register("end_rod", new class_2400(false));
    public static final class_2400 field_11237 = register("large_smoke", new class_2400(false));
    public static final class_2400 field_11247 = register("bubble", new class_2400(false));
    public static final class_2400 field_22247 = register("ash", new class_2400(false));
    public static final class_2400 field_29644 = register("electric_spark", new class_2400(false));
    public static final class_2400 field_11236 = register("explosion", new class_2400(true));
    public static final class_2400 field_11221 = register("explosion_emitter", new class_2400(true));

    private class_2398() {
    }

    private static <T extends class_2396<?>> T register(String name, T type) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.parse(name), type);
    }
}
