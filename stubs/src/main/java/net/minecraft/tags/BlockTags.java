// Stand-in for Minecraft 1.21.1 (Mojang names): the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LEAVES = tag("leaves");
    public static final TagKey<Block> FLOWERS = tag("flowers");
    public static final TagKey<Block> SAND = tag("sand");
    public static final TagKey<Block> DIRT = tag("dirt");
    public static final TagKey<Block> LOGS = tag("logs");
    public static final TagKey<Block> PLANKS = tag("planks");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = tag("base_stone_overworld");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = tag("mineable/pickaxe");

    private BlockTags() {
    }

    private static TagKey<Block> tag(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
