// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Block, one per entry of the neutral block table.
package net.minecraft;

import standin.world.BlockSpec;

public class class_2248 {
    final BlockSpec spec;
    private final class_2680 defaultState;

    public class_2248(BlockSpec spec) {
        this.spec = spec;
        this.defaultState = new class_2680(this, spec.properties());
    }

    public class_2680 method_9564() { return defaultState; }
}
