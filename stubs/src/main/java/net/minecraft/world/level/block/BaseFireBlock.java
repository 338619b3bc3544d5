// Stand-in for Minecraft 1.21.1 (Mojang names): fire.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import standin.world.BlockSpec;

public class BaseFireBlock extends Block {
    public BaseFireBlock(BlockSpec spec) {
        super(spec);
    }

    /** The fire state for a position (the stand-in has no soul fire). */
    public static BlockState getState(Level level, BlockPos pos) {
        return Blocks.FIRE.defaultBlockState();
    }
}
