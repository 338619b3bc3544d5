// Stand-in for Minecraft 1.21.1 (Mojang names): a block, made from its row in the neutral block table.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import standin.world.BlockSpec;

public class Block {
    private final BlockSpec spec;
    private final SoundType soundType;
    private final BlockState defaultState;

    public Block(BlockSpec spec) {
        this.spec = spec;
        this.soundType = new SoundType(spec);
        this.defaultState = new BlockState(this, spec.properties());
    }

    public BlockSpec spec() { return spec; }
    public SoundType getSoundType() { return soundType; }
    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() { return "Block{" + spec.id() + "}"; }
}
