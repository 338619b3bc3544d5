// Stand-in for Minecraft 1.21.1 (Mojang names): a door.
package net.minecraft.world.level.block;

import standin.world.BlockSpec;

public class DoorBlock extends Block {
    public DoorBlock(BlockSpec spec) {
        super(spec);
    }
}
