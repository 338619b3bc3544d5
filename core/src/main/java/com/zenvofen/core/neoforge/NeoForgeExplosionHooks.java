/*
 * Turns explosions on server levels into BlastEventData records and passes each one to the blast
 * engine, along with a PropagationEnvironment that reads block materials from the live level. The
 * Detonate event and the static external hooks both claim an explosion in the shared HANDLED set
 * first. Whichever call comes first processes it, and later calls return early. Depending on
 * config, the blocks vanilla would destroy are either forwarded to the structural collapse system
 * or cleared, so that only the engine changes blocks. A per-level tick hook advances the engine.
 */
package com.zenvofen.core.neoforge;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.compat.CompatRegistry;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.physics.PropagationEnvironment;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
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

public final class NeoForgeExplosionHooks {
    /**
     * Explosions already processed, so the event and the external hook never handle one twice.
     * Weak keys let an explosion be dropped from these sets once nothing else holds it. Both sets
     * are guarded by the class lock, which the static synchronized methods also take.
     */
    private static final Set<Explosion> HANDLED = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Holds only explosions claimed by replaceSuperbWarfareExplosion, so a repeated claim can tell
     * "replaced earlier" apart from "already handled some other way".
     */
    private static final Set<Explosion> REPLACED_EXTERNAL = Collections.newSetFromMap(new WeakHashMap<>());

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        NeoForgeZenvofenCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        // Client-side levels are skipped; the engine needs a ServerLevel for game time, its random
        // source and chunk checks.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Explosion explosion = event.getExplosion();
        // Returns early when onExternalExplosion or a replacement already took this explosion, so
        // it is never detonated twice.
        if (!markHandled(explosion)) {
            return;
        }
        BlastEventData data = handleExplosion(level, explosion);
        // Scheduling and clearing never both happen: under full override the list is emptied
        // instead. Otherwise the positions vanilla will break go to the collapse system, tied to
        // the same BlastEventData and the current game time.
        if (!fullOverride() && ZenvofenCore.config().enableStructuralCollapse()) {
            List<CellPos> affected = event.getAffectedBlocks().stream()
                    .map(pos -> new CellPos(pos.getX(), pos.getY(), pos.getZ()))
                    .toList();
            ZenvofenCore.structuralCollapseSystem().scheduleExplosionDamage(data, affected, level.getGameTime());
        }
        if (fullOverride()) {
            // An empty affected list means vanilla breaks no blocks, leaving all block damage to
            // the engine.
            event.getAffectedBlocks().clear();
        }
    }

    public static void onExternalExplosion(Explosion explosion, ServerLevel level) {
        onExternalExplosion(explosion, level, null);
    }

    /**
     * Same flow as onExplosion for explosions reported by other code; with no event, the block
     * list comes from the explosion itself.
     */
    public static void onExternalExplosion(Explosion explosion, ServerLevel level, String sourceHint) {
        if (!markHandled(explosion)) {
            return;
        }
        BlastEventData data = handleExplosion(level, explosion, sourceHint);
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
     * Returns false when the compat is off, so the caller keeps its own handling. The HANDLED and
     * REPLACED_EXTERNAL inserts share one lock, so no thread sees a claimed explosion without its
     * replaced mark. A repeat call returns true only if an earlier call replaced it; one first
     * taken by the event returns false. Unlike onExternalExplosion, blocks are cleared regardless
     * of fullOverride and no collapse is scheduled.
     */
    public static boolean replaceSuperbWarfareExplosion(Explosion explosion, ServerLevel level, String sourceHint) {
        if (!superbWarfareReplacementEnabled()) {
            return false;
        }
        synchronized (NeoForgeExplosionHooks.class) {
            if (!HANDLED.add(explosion)) {
                return REPLACED_EXTERNAL.contains(explosion);
            }
            REPLACED_EXTERNAL.add(explosion);
        }
        // Detonation runs outside the lock, so other explosions are not held up while the engine
        // works.
        handleExplosion(level, explosion, sourceHint);
        explosion.clearToBlow();
        return true;
    }

    public static synchronized boolean wasExternalExplosionReplaced(Explosion explosion) {
        return REPLACED_EXTERNAL.contains(explosion);
    }

    /**
     * Needs both the compat flag and any physics mode other than VISUAL_ONLY.
     */
    public static boolean superbWarfareReplacementEnabled() {
        return ZenvofenCore.config().advancedEffects().enableSuperbWarfareCompat()
                && ZenvofenCore.config().physicsMode() != PhysicsMode.VISUAL_ONLY;
    }

    /**
     * Synchronized because the weak set is not thread-safe. Returns false for an explosion already
     * seen, so the caller stops.
     */
    private static synchronized boolean markHandled(Explosion explosion) {
        return HANDLED.add(explosion);
    }

    /**
     * Any other combination of physics and compatibility mode keeps the vanilla block list.
     */
    private static boolean fullOverride() {
        return ZenvofenCore.config().physicsMode() == PhysicsMode.FULL_PROPAGATION
                && ZenvofenCore.config().compatibilityMode() == CompatibilityMode.FULL_OVERRIDE;
    }

    private static BlastEventData handleExplosion(ServerLevel level, Explosion explosion) {
        return handleExplosion(level, explosion, null);
    }

    private static BlastEventData handleExplosion(ServerLevel level, Explosion explosion, String sourceHint) {
        Entity source = explosion.getDirectSourceEntity();
        // Id format is "<entity type key>|<class name>", or "minecraft:unknown" when there is no
        // direct source. A non-blank hint is put in front, joined with "|". CompatRegistry resolves
        // the profile from this string.
        String entityId = source == null ? "minecraft:unknown"
                : BuiltInRegistries.ENTITY_TYPE.getKey(source.getType()) + "|" + source.getClass().getName();
        String sourceId = sourceHint == null || sourceHint.isBlank()
                ? entityId
                : sourceHint + "|" + entityId;
        Vec3 center = explosion.center();
        // Any fluid at the block containing the center counts, not only water.
        boolean underwater = !level.getFluidState(BlockPos.containing(center)).isEmpty();
        ExplosionProfile profile = CompatRegistry.resolve(sourceId, explosion.radius(), underwater);
        // The check is case-insensitive and spans the whole id, including the hint, so a hint
        // alone can select the normalized power.
        float normalizedPower = sourceId.toLowerCase(Locale.ROOT).contains("superbwarfare")
                ? normalizeSuperbWarfarePower(explosion.radius(), profile)
                : explosion.radius();
        BlastEventData data = new BlastEventData(
                UUID.randomUUID(),
                level,
                level.dimension().location().toString(),
                new Vec3d(center.x, center.y, center.z),
                normalizedPower,
                sourceId,
                level.random.nextLong(),
                level.getGameTime(),
                underwater,
                profile
        );
        // The engine gets an environment bound to this level; the same data is returned so callers
        // can schedule collapse against it.
        ZenvofenCore.blastEngine().detonate(data, environment(level));
        return data;
    }

    // Scales the raw explosion radius and clamps it into a per-type power range.
    private static float normalizeSuperbWarfarePower(float rawRadius, ExplosionProfile profile) {
        // Example: rocket radius 6 gives 6 * 0.52 = 3.12, inside [2.4, 4.6]; radius 10 gives 5.2,
        // clamped to 4.6; radius 0.2 is raised to 0.5, giving 0.26, clamped up to 2.4.
        float radius = Math.max(0.5f, rawRadius);
        return switch (profile.type()) {
            case SUPERB_WARFARE_ROCKET -> Math.min(4.6f, Math.max(2.4f, radius * 0.52f));
            case SUPERB_WARFARE_ARTILLERY -> Math.min(6.4f, Math.max(3.2f, radius * 0.60f));
            case SUPERB_WARFARE_BOMB -> Math.min(10.0f, Math.max(5.0f, radius * 0.70f));
            case UNDERWATER -> Math.min(5.0f, Math.max(2.5f, radius * 0.55f));
            default -> Math.min(3.8f, Math.max(2.0f, radius * 0.46f));
        };
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        // Client levels are ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Runs after each server level's tick, once per dimension, using that level's game time.
        ZenvofenCore.blastEngine().tick(level, level.getGameTime());
    }

    /**
     * Nothing is cached: every query reads the level's current block state or chunk status.
     */
    private static PropagationEnvironment environment(ServerLevel level) {
        return new PropagationEnvironment() {
            @Override
            public MaterialProfile materialAt(CellPos pos) {
                return MaterialProfileRegistry.get(resolveMaterial(level.getBlockState(new BlockPos(pos.x(), pos.y(), pos.z()))));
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
     * The first match wins, so order decides ties. A waterlogged block is WATER. An iron or copper
     * door is METAL through the door rule. "nether_brick_fence" is WOOD because the fence check
     * comes before the brick check. Only the id path is tested, so any namespace matches by name.
     */
    public static MaterialType resolveMaterial(BlockState state) {
        if (state.isAir()) {
            return MaterialType.AIR;
        }
        if (!state.getFluidState().isEmpty()) {
            return MaterialType.WATER;
        }
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        // Checked before leaves and plants, so any id containing "glass", such as "tinted_glass"
        // or "glass_pane", is GLASS.
        if (id.contains("glass")) {
            return MaterialType.GLASS;
        }
        if (state.is(BlockTags.LEAVES)) {
            return MaterialType.LEAVES;
        }
        // Torches are matched by id suffix, so "torch", "redstone_torch" and "soul_torch" all count
        // as PLANT.
        if (state.is(BlockTags.FLOWERS) || id.equals("short_grass") || id.equals("tall_grass") || id.endsWith("_bush") || id.endsWith("torch")) {
            return MaterialType.PLANT;
        }
        if (state.is(BlockTags.SAND)) {
            return MaterialType.SAND;
        }
        // Tested before the dirt tag, so any block whose id contains "gravel" is GRAVEL.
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
        // These id checks come before the stone rule, so "deepslate_diamond_ore" is DIAMOND and
        // "crying_obsidian" is OBSIDIAN.
        if (id.contains("diamond")) {
            return MaterialType.DIAMOND;
        }
        // A door or trapdoor whose id names neither iron nor copper is WOOD, e.g. "oak_trapdoor".
        if (state.getBlock() instanceof DoorBlock || id.contains("trapdoor")) {
            return id.contains("iron") || id.contains("copper") ? MaterialType.METAL : MaterialType.WOOD;
        }
        if (id.contains("fence") || id.contains("sign") || id.contains("carpet")) {
            return MaterialType.WOOD;
        }
        // Catches ids such as "iron_bars" or "copper_ore" before the stone rule can.
        if (id.contains("iron") || id.contains("copper") || id.contains("steel") || id.contains("metal")) {
            return MaterialType.METAL;
        }
        // "stone_bricks" lands here as CONCRETE, because this check precedes the stone tags.
        if (id.contains("concrete") || id.contains("brick")) {
            return MaterialType.CONCRETE;
        }
        // Stone blocks, or anything mineable with a pickaxe that no earlier rule matched, become
        // STONE.
        if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return MaterialType.STONE;
        }
        // Any block no rule matches, such as "white_wool", falls back to GENERIC.
        return MaterialType.GENERIC;
    }
}
