// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BaseFireBlock.
package net.minecraft;

import standin.world.BlockSpec;

public class class_4770 extends class_2248 {
    public class_4770(BlockSpec spec) { super(spec); }

    public static class_2680 method_24416(class_1922 level, class_2338 pos) { return class_2246.state("minecraft:fire"); }
}
