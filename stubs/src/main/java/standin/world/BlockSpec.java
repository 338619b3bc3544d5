// Stand-in for Minecraft 1.21.1 block data (naming-neutral): what one block id is.
package standin.world;

import java.util.Map;
import java.util.Set;

/**
 * One block: its id, hardness (destroy speed, negative = unbreakable), explosion resistance, sound type name
 * ("stone" gives minecraft:block.stone.break, ...), the fluid it holds (a fluid id or null), whether its shape is
 * a full cube, whether it has a block entity, its kind ("air", "fluid", "door", "trapdoor", "fire", "tnt", "falling",
 * "plain"), its tags, and its boolean properties with their default values ("open", "waterlogged").
 */
public record BlockSpec(String id, float hardness, float resistance, String sound, String fluid, boolean fullCube,
                        boolean blockEntity, String kind, Set<String> tags, Map<String, Boolean> properties) {

    public boolean isAir() {
        return kind.equals("air");
    }

    /** Whether the block stops motion or holds a fluid (the MOTION_BLOCKING heightmap's test). */
    public boolean motionBlocking() {
        return !isAir() && (fullCube || hardness != 0.0F);
    }

    /** The fluid held with the given property values: the block's own, or water when waterlogged. */
    public String fluid(Map<String, Boolean> values) {
        return fluid != null ? fluid : Boolean.TRUE.equals(values.get("waterlogged")) ? "minecraft:water" : null;
    }

    /** The sound id of one action of this block's sound type: break, hit, fall, place, step. */
    public String soundId(String action) {
        return "minecraft:block." + sound + "." + action;
    }
}
