package com.zenvofen.core.neoforge;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.compat.CompatRegistry;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.physics.PropagationEnvironment;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Bridges vanilla explosions and level ticks into the blast engine and structural collapse system;
 * every path returns early for non-server levels.
 */
public final class NeoForgeExplosionHooks {
    // Explosions already processed, so the event and the external hook never handle one twice.
    private static final Set<Explosion> HANDLED = Collections.newSetFromMap(new WeakHashMap<>());
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        NeoForgeZenvofenCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Explosion explosion = event.getExplosion();
        if (!markHandled(explosion)) {
            return;
        }

        BlastEventData data = handleExplosion(level, explosion);

        // Collapse is scheduled only while vanilla still breaks blocks; the positions are copied
        // into CellPos first.
        if (!fullOverride() && ZenvofenCore.config().enableStructuralCollapse()) {
            List<CellPos> affected = event.getAffectedBlocks().stream()
                    .map(pos -> new CellPos(pos.getX(), pos.getY(), pos.getZ()))
                    .toList();
            ZenvofenCore.structuralCollapseSystem().scheduleExplosionDamage(data, affected, level.getGameTime());
        }

        // In full override the engine alone decides block damage, so vanilla's block list is
        // emptied and vanilla breaks nothing itself.
        if (fullOverride()) {
            event.getAffectedBlocks().clear();
        }
    }

    public static void onExternalExplosion(Explosion explosion, ServerLevel level) {
        if (!markHandled(explosion)) {
            return;
        }

        BlastEventData data = handleExplosion(level, explosion);

        if (!fullOverride() && ZenvofenCore.config().enableStructuralCollapse()) {
            List<CellPos> affected = explosion.getToBlow().stream()
                    .map(pos -> new CellPos(pos.getX(), pos.getY(), pos.getZ()))
                    .toList();
            ZenvofenCore.structuralCollapseSystem().scheduleExplosionDamage(data, affected, level.getGameTime());
        }

        if (fullOverride()) {
            explosion.clearToBlow();
        }
    }

    /**
     * Synchronized because the weak set is not thread-safe. Returns false for an explosion already
     * seen, so the caller stops. Weak keys let finished explosions be collected without explicit
     * removal.
     */
    private static synchronized boolean markHandled(Explosion explosion) {
        return HANDLED.add(explosion);
    }

    /**
     * Both settings must match; full propagation under any other compatibility mode leaves vanilla
     * block breaking in place.
     */
    private static boolean fullOverride() {
        return ZenvofenCore.config().physicsMode() == PhysicsMode.FULL_PROPAGATION
                && ZenvofenCore.config().compatibilityMode() == CompatibilityMode.FULL_OVERRIDE;
    }

    private static BlastEventData handleExplosion(ServerLevel level, Explosion explosion) {
        Entity source = explosion.getDirectSourceEntity();
        // The source id is "<entity type key>|<class name>"; sourceless explosions use
        // "minecraft:unknown". CompatRegistry resolves the profile from this string.
        String sourceId = source == null ? "minecraft:unknown" : BuiltInRegistries.ENTITY_TYPE.getKey(source.getType()) + "|" + source.getClass().getName();
        Vec3 center = explosion.center();
        // Underwater means any fluid, lava included, in the block containing the centre.
        boolean underwater = !level.getFluidState(BlockPos.containing(center)).isEmpty();
        ExplosionProfile profile = CompatRegistry.resolve(sourceId, explosion.radius(), underwater);

        // Each blast gets a fresh UUID and a seed drawn from the level's random, so repeated
        // explosions at one spot can differ.
        BlastEventData data = new BlastEventData(
                UUID.randomUUID(),
                level,
                level.dimension().location().toString(),
                new Vec3d(center.x, center.y, center.z),
                explosion.radius(),
                sourceId,
                level.random.nextLong(),
                level.getGameTime(),
                underwater,
                profile
        );

        ZenvofenCore.blastEngine().detonate(data, environment(level));
        return data;
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Runs after each server level's tick, once per dimension, with that level's own game
        // time.
        ZenvofenCore.blastEngine().tick(level, level.getGameTime());
    }

    private static PropagationEnvironment environment(ServerLevel level) {
        return new PropagationEnvironment() {
            @Override
            public MaterialProfile materialAt(CellPos pos) {
                BlockState state = level.getBlockState(new BlockPos(pos.x(), pos.y(), pos.z()));
                return MaterialProfileRegistry.get(resolveMaterial(state));
            }

            @Override
            public boolean isLoaded(CellPos pos) {
                return level.hasChunkAt(new BlockPos(pos.x(), pos.y(), pos.z()));
            }

            @Override
            public boolean isInsideWorld(CellPos pos) {
                // The minimum build height is inclusive and the maximum exclusive.
                return pos.y() >= level.getMinBuildHeight() && pos.y() < level.getMaxBuildHeight();
            }
        };
    }

    /**
     * The order of checks settles overlaps. For example, "nether_brick_fence" is WOOD because
     * fence is tested before brick, and "iron_door" is METAL through the door branch, not the
     * later metal check.
     */
    public static MaterialType resolveMaterial(BlockState state) {
        if (state.isAir()) {
            return MaterialType.AIR;
        }
        // Any fluid-holding state, including waterlogged blocks and lava, counts as WATER before
        // its id is examined.
        if (!state.getFluidState().isEmpty()) {
            return MaterialType.WATER;
        }

        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        if (id.contains("glass")) {
            return MaterialType.GLASS;
        }
        if (state.is(BlockTags.LEAVES)) {
            return MaterialType.LEAVES;
        }
        // Torches are matched by id suffix, so "redstone_torch" and "soul_torch" also count as
        // PLANT.
        if (state.is(BlockTags.FLOWERS) || id.equals("short_grass") || id.equals("tall_grass") || id.endsWith("_bush") || id.endsWith("_torch")) {
            return MaterialType.PLANT;
        }
        if (state.is(BlockTags.SAND)) {
            return MaterialType.SAND;
        }
        if (id.contains("gravel")) {
            return MaterialType.GRAVEL;
        }
        if (state.is(BlockTags.DIRT)) {
            return MaterialType.DIRT;
        }
        if (state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS)) {
            return MaterialType.WOOD;
        }
        if (id.contains("obsidian")) {
            return MaterialType.OBSIDIAN;
        }
        if (id.contains("netherite")) {
            return MaterialType.NETHERITE;
        }
        if (id.contains("diamond")) {
            return MaterialType.DIAMOND;
        }
        if (state.getBlock() instanceof DoorBlock || id.contains("trapdoor")) {
            return id.contains("iron") ? MaterialType.METAL : MaterialType.WOOD;
        }
        if (id.contains("fence") || id.contains("sign") || id.contains("carpet")) {
            return MaterialType.WOOD;
        }
        if (id.contains("iron") || id.contains("copper") || id.contains("steel") || id.contains("metal")) {
            return MaterialType.METAL;
        }
        if (id.contains("concrete") || id.contains("brick")) {
            return MaterialType.CONCRETE;
        }
        // Any remaining pickaxe-mineable block falls back to STONE; everything unmatched ends as
        // GENERIC.
        if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return MaterialType.STONE;
        }
        return MaterialType.GENERIC;
    }
}
