// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): DoorBlock.
package net.minecraft;

import standin.world.BlockSpec;

public class class_2323 extends class_2248 {
    public class_2323(BlockSpec spec) { super(spec); }
}
