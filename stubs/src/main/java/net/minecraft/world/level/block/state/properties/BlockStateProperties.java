// Stand-in for Minecraft 1.21.1 (Mojang names): the block state properties the mod reads.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");

    private BlockStateProperties() {
    }
}
