// Stand-in for Minecraft 1.21.1 (Mojang names): a level: block states over the scene, entities, game time, explosions.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import standin.launch.Transcript;
import standin.world.BlockGrid;
import standin.world.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    /**
     * Fixed seed 0 here; Minecraft's level random is not seeded this way.
     */
    public final RandomSource random = RandomSource.create(0L);
    protected final BlockGrid<BlockState> blocks;
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    protected long gameTime;

    /** A level over a grid of its own, or (a client level) over the grid of the level it shows. */
    protected Level(boolean clientSide, BlockGrid<BlockState> blocks) {
        this.clientSide = clientSide;
        this.blocks = blocks != null ? blocks : new BlockGrid<>(id -> BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)).defaultBlockState());
    }

    /** The block storage (a client level shares its server level's). */
    public BlockGrid<BlockState> blocks() { return blocks; }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public long getGameTime() { return gameTime; }
    public int getMinBuildHeight() { return Scene.MIN_Y; }
    public int getMaxBuildHeight() { return Scene.MAX_Y; }
    public boolean hasChunkAt(BlockPos pos) { return Scene.chunkLoaded(pos.getX(), pos.getZ()); }

    public BlockState getBlockState(BlockPos pos) {
        return Scene.insideBuildHeight(pos.getY()) ? blocks.get(pos.getX(), pos.getY(), pos.getZ()) : Blocks.AIR.defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /** Sets a state; every change on the server is counted under "blocks". */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour updates, client sync or block callbacks run, unlike
        // Minecraft.
        if (!Scene.insideBuildHeight(pos.getY())) {
            return false;
        }
        BlockState old = blocks.set(pos.getX(), pos.getY(), pos.getZ(), state);
        if (old.equals(state)) {
            return false;
        }
        if (!clientSide) {
            Transcript.count("blocks", id(old.getBlock()) + " -> " + id(state.getBlock()));
        }
        return true;
    }

    private static String id(Block block) { return String.valueOf(BuiltInRegistries.BLOCK.getKey(block)); }

    /** Leaves the block's fluid, or air. */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Any fluid comes back as water; Minecraft restores the fluid's own block.
        return setBlock(pos, getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and no break effect is sent; Minecraft drops loot and shows break
        // particles.
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    /** One above the highest motion-blocking block of the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; every type uses motion blocking here.
        return blocks.height(x, z, state -> state.getBlock().spec().motionBlocking());
    }

    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    /** Walks the ray in 1/20-block steps; the first block with a full collision shape is the hit. */
    public HitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        // Only full blocks count, sampled every 1/20 block, with the block and fluid modes unused;
        // Minecraft walks every crossed voxel against the real shapes.
        int steps = (int) Math.ceil(from.distanceTo(to) * 20.0D);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(to.subtract(from.x, from.y, from.z).scale(steps == 0 ? 0.0D : (double) i / steps));
            BlockPos pos = BlockPos.containing(at);
            if (getBlockState(pos).isCollisionShapeFullBlock(this, pos)) {
                return new HitResult(HitResult.Type.BLOCK, at);
            }
        }
        return new HitResult(HitResult.Type.MISS, to);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        if (!clientSide) {
            Transcript.count("spawned", entity.getType().toString());
        }
        return true;
    }

    /** Called by Entity.discard. */
    public void entityRemoved(Entity entity) {
        if (entities.remove(entity) && !clientSide) {
            Transcript.count("removed", entity.getType().toString());
        }
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Ticks every entity present at the start of the tick, then advances the game time. */
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        gameTime++;
    }

    /** Builds the explosion, computes its blocks (posting the detonate event), then finalizes it. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Every interaction but NONE destroys blocks here; Minecraft consults game rules for decay
        // and mob griefing, and TRIGGER only triggers blocks.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, false,
                interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        explosion.explode();
        explosion.finalizeExplosion(clientSide);
        return explosion;
    }
}
