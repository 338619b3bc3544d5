// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla blocks: every row of the neutral block table, registered under its id.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import standin.world.BlockSpec;
import standin.world.BlockTable;

public final class Blocks {
    static {
        for (BlockSpec spec : BlockTable.all()) {
            // Only doors and fire get subclasses here; TNT, water and air are plain Blocks, unlike
            // Minecraft's TntBlock, LiquidBlock and AirBlock.
            Block block = switch (spec.kind()) {
                case "door" -> new DoorBlock(spec);
                case "fire" -> new BaseFireBlock(spec);
                default -> new Block(spec);
            };
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(spec.id()), block);
        }
    }

    public static final Block AIR = get("air");
    public static final Block STONE = get("stone");
    public static final Block GLASS = get("glass");
    public static final Block OAK_DOOR = get("oak_door");
    public static final Block IRON_DOOR = get("iron_door");
    public static final Block TNT = get("tnt");
    public static final Block FIRE = get("fire");
    public static final Block WATER = get("water");

    private Blocks() {
    }

    private static Block get(String name) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(name));
    }
}
