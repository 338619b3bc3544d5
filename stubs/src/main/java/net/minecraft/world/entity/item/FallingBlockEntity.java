// Stand-in for Minecraft 1.21.1 (Mojang names): a falling block: falls, and on landing calls causeFallDamage and places its block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FallingBlockEntity extends Entity {
    private BlockState blockState;
    private int time;
    private boolean dropItem = true;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        setPos(x, y, z);
    }

    /** Takes the block at pos out of the level (leaving its fluid) and spawns it falling. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        BlockState falling = state.hasProperty(BlockStateProperties.WATERLOGGED) ? state.setValue(BlockStateProperties.WATERLOGGED, false) : state;
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, falling);
        // Any fluid returns as water here; Minecraft restores the block of the state's own fluid.
        level.setBlock(pos, state.getFluidState().isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() { return blockState; }
    public void disableDrop() { dropItem = false; }

    public void setHurtsEntities(float fallDamagePerDistance, int fallDamageMax) {
        this.hurtEntities = true;
        this.fallDamagePerDistance = fallDamagePerDistance;
        this.fallDamageMax = fallDamageMax;
    }

    @Override
    public void tick() {
        time++;
        setDeltaMovement(getDeltaMovement().add(0.0D, -0.04D, 0.0D));
        move(getDeltaMovement());
        if (level().isClientSide() || isRemoved()) {
            return;
        }
        if (onGround()) {
            BlockPos pos = blockPosition();
            BlockState there = level().getBlockState(pos);
            discard();
            // Lands only into air or fluid and never drops an item, unlike Minecraft's survival
            // and drop checks.
            if (there.isAir() || !there.getFluidState().isEmpty()) {
                level().setBlock(pos, blockState, 3);
            }
        } else if (time > 600 || getY() < level().getMinBuildHeight()) {
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(0.98D));
        }
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // Ignores setHurtsEntities here; Minecraft's falling block can hurt the entities it lands
        // on.
        return false;
    }
}
