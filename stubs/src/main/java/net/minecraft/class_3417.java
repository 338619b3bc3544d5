// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): SoundEvents.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15081 = new class_3414(class_2960.parse("block.glass.break"));
    public static final class_3414 field_14833 = new class_3414(class_2960.parse("block.anvil.land"));
    /**
     * Builds a new sound event each call, unlike Minecraft's registered holder.
     */
    public static final class_6880<class_3414> field_15152 = () -> new class_3414(class_2960.parse("entity.generic.explode"));

    private class_3417() {
    }
}
