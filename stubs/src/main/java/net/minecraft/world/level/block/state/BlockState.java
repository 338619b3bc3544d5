// Stand-in for Minecraft 1.21.1 (Mojang names): a block with its property values.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import standin.world.BlockSpec;

import java.util.Map;
import java.util.TreeMap;

public final class BlockState {
    private final Block block;
    private final Map<String, Boolean> values;

    public BlockState(Block block, Map<String, Boolean> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    private BlockSpec spec() { return block.spec(); }

    public Block getBlock() { return block; }
    public boolean isAir() { return spec().isAir(); }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return spec().tags().contains(tag.location().toString()); }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property.getName()); }
    public FluidState getFluidState() { return new FluidState(spec().fluid(values)); }
    public SoundType getSoundType() { return block.getSoundType(); }
    public boolean hasBlockEntity() { return spec().blockEntity(); }
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return spec().fullCube(); }
    public float getDestroySpeed(Level level, BlockPos pos) { return spec().hardness(); }
    public float getExplosionResistance() { return spec().resistance(); }

    /** Fire needs a full block below it; everything else stands anywhere. */
    public boolean canSurvive(Level level, BlockPos pos) {
        // Only fire is checked, and only for a full cube below; Minecraft's fire also survives
        // beside flammable blocks, and doors need a sturdy block below.
        return !spec().kind().equals("fire") || level.getBlockState(pos.below()).isCollisionShapeFullBlock(level, pos.below());
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Boolean value = values.get(property.getName());
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + block);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property.getName())) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + block);
        }
        // Returns a fresh state on each call, not Minecraft's shared instance, so compare states
        // with equals, not ==.
        Map<String, Boolean> changed = new TreeMap<>(values);
        changed.put(property.getName(), (Boolean) value);
        return new BlockState(block, changed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && other.block == block && other.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return spec().id() + (values.isEmpty() ? "" : new TreeMap<>(values).toString()); }
}
