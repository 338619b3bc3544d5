// Stand-in for Minecraft 1.21.1's block registry and block tags (naming-neutral): the blocks the scene knows.
package standin.world;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Block id -> BlockSpec, for the blocks the mod, the console and the tests name. Ids are full ("minecraft:stone"). */
public final class BlockTable {
    /**
     * Unlike the game's block registry, which gives air for an unknown id, any id not added here
     * makes get return null.
     */
    private static final Map<String, BlockSpec> BLOCKS = new LinkedHashMap<>();
    private static final String PICK = "minecraft:mineable/pickaxe", AXE = "minecraft:mineable/axe",
            SHOVEL = "minecraft:mineable/shovel", HOE = "minecraft:mineable/hoe";

    static {
        // id, hardness, resistance, sound, kind, flags (f full cube, e block entity, o openable, w waterloggable), tags
        add("air", 0, 0, "stone", "air", "");
        add("stone", 1.5F, 6, "stone", "plain", "f", PICK, "minecraft:base_stone_overworld");
        add("cobblestone", 2, 6, "stone", "plain", "f", PICK);
        add("bedrock", -1, 3600000, "stone", "plain", "f");
        add("end_portal_frame", -1, 3600000, "glass", "plain", "");
        add("dirt", 0.5F, 0.5F, "gravel", "plain", "f", SHOVEL, "minecraft:dirt");
        add("grass_block", 0.6F, 0.6F, "grass", "plain", "f", SHOVEL, "minecraft:dirt");
        add("sand", 0.5F, 0.5F, "sand", "falling", "f", SHOVEL, "minecraft:sand");
        add("red_sand", 0.5F, 0.5F, "sand", "falling", "f", SHOVEL, "minecraft:sand");
        add("gravel", 0.6F, 0.6F, "gravel", "falling", "f", SHOVEL);
        add("sandstone", 0.8F, 0.8F, "stone", "plain", "f", PICK);
        add("glass", 0.3F, 0.3F, "glass", "plain", "f");
        add("glass_pane", 0.3F, 0.3F, "glass", "plain", "w");
        add("oak_planks", 2, 3, "wood", "plain", "f", AXE, "minecraft:planks");
        add("oak_log", 2, 2, "wood", "plain", "f", AXE, "minecraft:logs");
        add("oak_slab", 2, 3, "wood", "plain", "w", AXE, "minecraft:slabs");
        add("oak_leaves", 0.2F, 0.2F, "grass", "plain", "w", HOE, "minecraft:leaves");
        add("oak_door", 3, 3, "wood", "door", "o", AXE, "minecraft:doors", "minecraft:wooden_doors");
        add("iron_door", 5, 5, "metal", "door", "o", PICK, "minecraft:doors");
        add("oak_trapdoor", 3, 3, "wood", "trapdoor", "ow", AXE, "minecraft:trapdoors");
        add("oak_fence", 2, 3, "wood", "plain", "w", AXE, "minecraft:fences");
        // Vanilla gives this block the nether_bricks sound type, and copper_block and
        // netherite_block their own copper and netherite_block types, not the stone and metal used
        // here.
        add("nether_brick_fence", 2, 6, "stone", "plain", "w", PICK, "minecraft:fences");
        add("bricks", 2, 6, "stone", "plain", "f", PICK);
        add("stone_bricks", 1.5F, 6, "stone", "plain", "f", PICK);
        add("white_concrete", 1.8F, 1.8F, "stone", "plain", "f", PICK);
        add("obsidian", 50, 1200, "stone", "plain", "f", PICK);
        add("iron_block", 5, 6, "metal", "plain", "f", PICK);
        add("copper_block", 3, 6, "metal", "plain", "f", PICK);
        add("diamond_block", 5, 6, "metal", "plain", "f", PICK);
        add("netherite_block", 50, 1200, "metal", "plain", "f", PICK);
        add("chest", 2.5F, 2.5F, "wood", "plain", "ew", AXE);
        add("tnt", 0, 0, "grass", "tnt", "f");
        add("fire", 0, 0, "wool", "fire", "");
        add("torch", 0, 0, "wood", "plain", "");
        add("dandelion", 0, 0, "grass", "plain", "", "minecraft:flowers", "minecraft:small_flowers");
        add("poppy", 0, 0, "grass", "plain", "", "minecraft:flowers", "minecraft:small_flowers");
        add("short_grass", 0, 0, "grass", "plain", "");
        add("sweet_berry_bush", 0, 0, "sweet_berry_bush", "plain", "");
        add("water", 100, 100, "stone", "fluid", "");
        add("lava", 100, 100, "stone", "fluid", "");
    }

    private BlockTable() {
    }

    private static void add(String name, float hardness, float resistance, String sound, String kind, String flags, String... tags) {
        Map<String, Boolean> properties = new LinkedHashMap<>();
        // Only open and waterlogged exist here; vanilla doors and trapdoors also have powered,
        // leaves have persistent, and no facing or other non-boolean property is kept.
        if (flags.contains("o")) {
            properties.put("open", false);
        }
        if (flags.contains("w")) {
            properties.put("waterlogged", false);
        }
        String id = "minecraft:" + name;
        BLOCKS.put(id, new BlockSpec(id, hardness, resistance, sound, kind.equals("fluid") ? id : null,
                flags.contains("f"), flags.contains("e"), kind, Set.of(tags), Map.copyOf(properties)));
    }

    /** The block of a full or bare id ("stone" means "minecraft:stone"), or null when unknown. */
    public static BlockSpec get(String id) {
        return BLOCKS.get(id.contains(":") ? id : "minecraft:" + id);
    }

    public static Collection<BlockSpec> all() {
        return BLOCKS.values();
    }
}
