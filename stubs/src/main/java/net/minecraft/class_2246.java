// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Blocks: every block of the neutral block table, registered under its id.
package net.minecraft;

import standin.world.BlockSpec;
import standin.world.BlockTable;

public final class class_2246 {
    public static final class_2248 field_10375;

    static {
        for (BlockSpec spec : BlockTable.all()) {
            class_2248 block = spec.kind().equals("door") ? new class_2323(spec) : spec.kind().equals("fire") ? new class_4770(spec) : new class_2248(spec);
            class_2378.method_10230(class_7923.field_41175, class_2960.parse(spec.id()), block);
        }
        field_10375 = state("minecraft:tnt").method_26204();
    }

    private class_2246() {
    }

    /** For the stand-in: the default state of a block id, or null when the id is unknown. */
    public static class_2680 state(String id) {
        class_2248 block = class_7923.field_41175.method_10223(class_2960.parse(id));
        return block == null ? null : block.method_9564();
    }
}
