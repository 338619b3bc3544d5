// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BlockTags.
package net.minecraft;

/**
 * Tags are bare ids, matched against each block spec's tag list rather than data-pack tag files.
 */
public final class class_3481 {
    public static final class_6862<class_2248> field_15466 = new class_6862<>("minecraft:sand");
    public static final class_6862<class_2248> field_15471 = new class_6862<>("minecraft:planks");
    public static final class_6862<class_2248> field_15475 = new class_6862<>("minecraft:logs");
    public static final class_6862<class_2248> field_15503 = new class_6862<>("minecraft:leaves");
    public static final class_6862<class_2248> field_20339 = new class_6862<>("minecraft:flowers");
    public static final class_6862<class_2248> field_25806 = new class_6862<>("minecraft:base_stone_overworld");
    public static final class_6862<class_2248> field_29822 = new class_6862<>("minecraft:dirt");
    public static final class_6862<class_2248> field_33715 = new class_6862<>("minecraft:mineable/pickaxe");

    private class_3481() {
    }
}
