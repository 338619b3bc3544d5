/*
 * Connects the shared blast and collapse engines to a Fabric server world. A per-world end-of-tick
 * hook drives the blast engine, which calls back into emitBlastVfx and applyBlastImpact for each
 * blast. Each impact can push entities, ignite, open, break or launch blocks, and then report the
 * destroyed cell to the structural collapse system. That system in turn works through the
 * StructuralEnvironment returned by structuralEnvironment. One BlastRuntimeState instance, keyed
 * by blast id, holds the per-blast budgets for sounds, debris, ignitions and entity pushes across
 * all these calls.
 */
package com.zenvofen.core.fabric;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.config.ZenvofenConfigIO;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.fabric.network.FabricBlastPayload;
import com.zenvofen.core.fabric.network.FabricCollapsePayload;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.physics.BlastCell;
import com.zenvofen.core.physics.BlastDamageRules;
import com.zenvofen.core.physics.BlastRuntimeState;
import com.zenvofen.core.platform.ZenvofenPlatform;
import com.zenvofen.core.structural.CollapseDustSystem;
import com.zenvofen.core.structural.CollapseEvent;
import com.zenvofen.core.structural.CollapseMotion;
import com.zenvofen.core.structural.CollapseRegion;
import com.zenvofen.core.structural.CollapseStage;
import com.zenvofen.core.structural.StructuralBlock;
import com.zenvofen.core.structural.StructuralEnvironment;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;
import com.zenvofen.core.vfx.BlastVfxRequest;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1540;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4770;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FabricPlatform implements ZenvofenPlatform {
    private static final Logger LOGGER = LoggerFactory.getLogger("Zenvofen Core");
    /**
     * Shared by every blast this platform handles; each tryClaim call spends from that blast id's
     * budget, so limits hold across the many cell callbacks of one explosion.
     */
    private final BlastRuntimeState runtimeState = new BlastRuntimeState();

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isClient() {
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    public void registerExplosionHooks() {
        // Advances the blast engine at the end of every world tick, using the world's game time.
        ServerTickEvents.END_WORLD_TICK.register(level -> ZenvofenCore.blastEngine().tick(level, level.method_8510()));
        FabricZenvofenCommands.register();
    }

    @Override public void registerParticles() { FabricParticles.register(); }

    @Override
    public void registerNetworking() {
        PayloadTypeRegistry.playS2C().register(FabricBlastPayload.TYPE, FabricBlastPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FabricCollapsePayload.TYPE, FabricCollapsePayload.CODEC);
    }

    /**
     * Sends nothing; the blast and collapse payloads here are sent per player inside emitBlastVfx
     * and emitCollapseStage.
     */
    @Override public void sendToTrackingPlayers(Object level, Object position, Object packet) {
    }

    /**
     * Load and save both resolve this same file and report problems through logWarn.
     */
    private Path configPath() { return FabricLoader.getInstance().getConfigDir().resolve("zenvofen-core.properties"); }
    @Override public ZenvofenConfig loadConfig() { return ZenvofenConfigIO.loadOrCreate(configPath(), this::logWarn); }
    @Override public void saveConfig(ZenvofenConfig config) { ZenvofenConfigIO.save(configPath(), config, this::logWarn); }

    @Override
    public void emitBlastVfx(BlastVfxRequest request) {
        // Handles that are not a class_3218 world get no effects.
        if (!(request.levelHandle() instanceof class_3218 level)) return;
        Vec3d c = request.center();
        FabricBlastPayload payload = new FabricBlastPayload(c.x(), c.y(), c.z(), request.power(), request.radius(), request.visualWaveSpeed(), request.type().ordinal(), request.seed(), request.underwater(), request.sandy());
        // Reach grows with power: 280 + power * 82, capped at 2048. Power 4 gives 608, and any
        // power above about 21.46 hits the cap.
        double acousticDistance = Math.min(2048.0, 280.0 + request.power() * 82.0);
        // The larger of the configured visual distance and the acoustic reach wins, so with a
        // visual distance of 256 a power-4 blast still goes out to 608 blocks.
        double sendDistance = Math.max(ZenvofenCore.config().visualEffectDistance(), acousticDistance);
        double maxDistanceSq = sendDistance * sendDistance;
        // Compares squared distances to the blast center, so no square root is needed; every
        // player in range gets the same payload instance.
        level.method_18456().stream().filter(player -> player.method_5649(c.x(), c.y(), c.z()) <= maxDistanceSq).forEach(player -> ServerPlayNetworking.send(player, payload));
    }

    @Override
    public void applyBlastImpact(BlastEventData blast, BlastCell cell) {
        if (!(blast.levelHandle() instanceof class_3218 level)) return;
        class_2338 pos = new class_2338(cell.pos().x(), cell.pos().y(), cell.pos().z());
        // Entities are pushed before any block checks, so they still move when the cell is empty
        // or block destruction is disabled.
        applyEntityImpulse(level, blast, cell, pos);
        class_2680 state = level.method_8320(pos);
        // A cell whose state is treated as air, as blockAt also does, can only catch fire; nothing
        // else happens to it.
        if (state.method_26215()) { tryIgnite(level, blast, cell, pos); return; }
        MaterialProfile material = MaterialProfileRegistry.get(FabricExplosionHooks.resolveMaterial(state));
        // This check comes after the ignition branch, so fire can still spread when wave
        // destruction is turned off.
        if (!ZenvofenCore.config().allowBlockDestructionByWave()) return;
        boolean glass = material.type() == MaterialType.GLASS && ZenvofenCore.config().enableGlassShattering();
        boolean door = state.method_28498(class_2741.field_12537) && ZenvofenCore.config().enableDoorBlast();
        // A closed door only opens inside a pressure window: above min(8, resistance * 0.28) and
        // up to resistance * 1.15. For resistance 20 that is 5.6 to 23; for resistance 40 it is 8
        // to 46. Above the window the door falls through to destruction.
        if (door && !state.method_11654(class_2741.field_12537) && cell.pressure() > Math.min(8.0f, material.resistanceToPressure() * 0.28f) && cell.pressure() <= material.resistanceToPressure() * 1.15f) {
            level.method_8652(pos, state.method_11657(class_2741.field_12537, true), 3);
            // Every break sound for a blast draws on the same budget of 18, so a large blast
            // cannot stack hundreds of sounds.
            if (runtimeState.tryClaimBreakSound(blast.id(), 18)) level.method_8396(null, pos, state.method_26231().method_10596(), class_3419.field_15245, 1.25f, 0.70f);
            return;
        }
        boolean lightBlock = !state.method_26234(level, pos) && state.method_26214(level, pos) <= 2.5f;
        // Weak blocks can break in any physics mode, while other blocks break only in full mode
        // when BlastDamageRules agrees.
        boolean weakReaction = glass || door || lightBlock || material.type() == MaterialType.LEAVES || material.type() == MaterialType.PLANT;
        // Full mode requires both full propagation and the full-override compatibility mode.
        boolean full = ZenvofenCore.config().physicsMode() == PhysicsMode.FULL_PROPAGATION && ZenvofenCore.config().compatibilityMode() == CompatibilityMode.FULL_OVERRIDE;
        boolean fullDestruction = full && BlastDamageRules.shouldDestroyInFullMode(blast, cell, material);
        // Destruction needs pressure above resistance * 1.15. For example, resistance 20 needs
        // more than 23. An unbreakable block (negative hardness) never breaks.
        if ((weakReaction || fullDestruction) && state.method_26214(level, pos) >= 0.0f && cell.pressure() > material.resistanceToPressure() * 1.15f) {
            // Glass emits two shard particles pushed along the flow direction at a random speed
            // between 0.34 and 0.76, with an extra upward kick of 0.12 to 0.30. Any other block
            // emits six block particles whose spread widens with the horizontal flow.
            if (glass) { for (int i = 0; i < 2; i++) { double speed = 0.34 + level.field_9229.method_43058() * 0.42; level.method_14199(FabricParticles.GLASS_SHARD, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 0, cell.flowDirection().x() * speed, cell.flowDirection().y() * speed + 0.12 + level.field_9229.method_43058() * 0.18, cell.flowDirection().z() * speed, 1.0); } } else {
                level.method_14199(new class_2388(class_2398.field_11217, state), pos.method_10263()+0.5, pos.method_10264()+0.5, pos.method_10260()+0.5, 6, Math.abs(cell.flowDirection().x())*0.38+0.08, 0.20, Math.abs(cell.flowDirection().z())*0.38+0.08, 0.10);
            }
            // The fire chance is the material's chance times the profile multiplier. For example,
            // 0.2 * 1.5 gives a 30% roll per destroyed cell.
            if (ZenvofenCore.config().enableFireFragments() && !blast.underwater() && level.field_9229.method_43057() < material.fireChance() * blast.profile().fireMultiplier()) {
                double fireSpeed = 0.22 + level.field_9229.method_43058() * 0.38;
                level.method_14199(FabricParticles.FIRE_FRAGMENT, pos.method_10263()+0.5, pos.method_10264()+0.65, pos.method_10260()+0.5, 0, cell.flowDirection().x() * fireSpeed, 0.20 + fireSpeed * 0.55, cell.flowDirection().z() * fireSpeed, 1.0);
            }
            // Glass sounds take priority, then door sounds, then an 11% random sound. The random
            // roll comes before the claim, so misses do not spend the budget.
            if (glass && runtimeState.tryClaimBreakSound(blast.id(), 18)) level.method_8396(null, pos, class_3417.field_15081, class_3419.field_15245, 1.20f, 0.85f + level.field_9229.method_43057() * 0.30f); else if (door && runtimeState.tryClaimBreakSound(blast.id(), 18)) level.method_8396(null, pos, state.method_26231().method_10595(), class_3419.field_15245, 1.65f, 0.62f + level.field_9229.method_43057() * 0.16f); else if (level.field_9229.method_43057() < 0.11f && runtimeState.tryClaimBreakSound(blast.id(), 18)) level.method_8396(null, pos, state.method_26231().method_10595(), class_3419.field_15245, 0.72f, 0.72f + level.field_9229.method_43057() * 0.30f);
            // The debris budget claim comes last, so the && chain only spends budget once every
            // other condition has passed.
            boolean dynamicDebris = fullDestruction
                    && ZenvofenCore.config().enableDebris()
                    && material.canBecomeDebris()
                    && !state.method_31709()
                    && state.method_26234(level, pos)
                    && runtimeState.tryClaimDebris(blast.id(), dynamicDebrisLimit(), blast.seed(), cell.pos());
            if (dynamicDebris) {
                class_1540 debris = class_1540.method_40005(level, pos, state);
                // Launch speed is impulse / 135 clamped to 0.12 to 1.05, then scaled by the debris
                // intensity. An impulse of 81 gives 0.6 at intensity 1.
                double speed = class_3532.method_15350(cell.impulse() / 135.0, 0.12, 1.05) * ZenvofenCore.config().advancedEffects().debrisIntensity();
                double jitterX = (level.field_9229.method_43058() - 0.5) * 0.16;
                double jitterZ = (level.field_9229.method_43058() - 0.5) * 0.16;
                // Vertical speed is 0.13 + speed * 0.48 plus up to 0.12 of randomness, so speed
                // 0.6 gives about 0.42 to 0.54.
                debris.method_18800(cell.flowDirection().x() * speed + jitterX, 0.13 + speed * 0.48 + level.field_9229.method_43058() * 0.12, cell.flowDirection().z() * speed + jitterZ);
                // The first argument is 1 + speed * 4.5 capped at 7, for example 3.7 at speed 0.6;
                // collapse blocks use 36 as the second argument instead of 14.
                debris.method_6965((float) Math.min(7.0, 1.0 + speed * 4.5), 14);
                debris.method_49181();
                DebrisImpactSounds.mark(debris);
            } else {
                // Blocks that fail any debris condition, or exceed the budget, are removed in
                // place with false instead.
                level.method_22352(pos, false);
            }
            // Both branches mark the cell and report it, so the collapse system sees every
            // destroyed block whether or not it became debris.
            cell.markDestroyed();
            ZenvofenCore.structuralCollapseSystem().recordDestroyed(blast, cell.pos());
        }
    }
    @Override
    public StructuralEnvironment structuralEnvironment(Object levelHandle) {
        // Non-server-world handles get no environment, so callers must handle null.
        if (!(levelHandle instanceof class_3218 level)) return null;
        return new StructuralEnvironment() {
            @Override public boolean isLoaded(CellPos pos) { return level.method_22340(toBlockPos(pos)); }
            // The vertical range is half-open: the minimum is inside the world and the maximum is
            // not.
            @Override public boolean isInsideWorld(CellPos pos) { return pos.y() >= level.method_31607() && pos.y() < level.method_31600(); }
            @Override public StructuralBlock blockAt(CellPos pos) {
                class_2338 blockPos = toBlockPos(pos);
                class_2680 state = level.method_8320(blockPos);
                // States that fail either check count as air to the collapse system.
                if (state.method_26215() || !state.method_26227().method_15769()) return StructuralBlock.air();
                MaterialProfile material = MaterialProfileRegistry.get(FabricExplosionHooks.resolveMaterial(state));
                float hardness = state.method_26214(level, blockPos);
                // Negative hardness, which the impact code also treats as unbreakable, marks a
                // foundation that can never collapse.
                boolean foundation = hardness < 0.0f;
                boolean collapsible = !foundation && !state.method_31709() && state.method_26234(level, blockPos)
                        && material.type() != MaterialType.PLANT && material.type() != MaterialType.LEAVES;
                // Strength is resistanceToImpulse / 20 clamped to 0.25 to 8. Resistance 60 gives
                // 3, and resistance 2 gives 0.1, which is raised to 0.25.
                return new StructuralBlock(true, collapsible, foundation, material.type(), material.mass(), class_3532.method_15363(material.resistanceToImpulse() / 20.0f, 0.25f, 8.0f));
            }
            @Override public void collapseBlock(CollapseEvent event, CellPos pos, int ordinal) {
                // Re-reads the block when collapse happens, so a cell that is unloaded, no longer
                // collapsible or empty by then is skipped instead of spawning a falling block.
                class_2338 blockPos = toBlockPos(pos); if (!level.method_22340(blockPos)) return; class_2680 state = level.method_8320(blockPos); StructuralBlock structural = blockAt(pos); if (!structural.collapsible() || state.method_26215()) return;
                class_1540 falling = class_1540.method_40005(level, blockPos, state);
                // The ordinal is passed through so blocks of one event can start with different
                // velocities.
                CollapseMotion.Motion motion = CollapseMotion.initialVelocity(event, structural, pos, ordinal);
                falling.method_18800(motion.x(), motion.y(), motion.z());
                falling.method_6965(CollapseMotion.impactDamage(structural, motion), 36); falling.method_49181();
            }
            @Override public void emitCollapseStage(CollapseEvent event, CollapseStage stage) {
                // Dust radius is max(5, horizontal span * 0.65). A span of 20 gives 13, and a span
                // of 6 gives 3.9, raised to 5.
                CollapseRegion region = event.region(); AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects(); float radius = Math.max(5.0f, region.horizontalSpan() * 0.65f);
                // The payload is placed at the region's minimum Y rather than its center height.
                FabricCollapsePayload payload = new FabricCollapsePayload(region.center().x(), region.minY(), region.center().z(), radius, region.mass(), CollapseDustSystem.density(event, advanced), CollapseDustSystem.lifetimeTicks(event, advanced), region.sandFraction(), stage.ordinal(), event.chainDepth(), event.seed());
                // Unlike blast effects, only the visual distance applies here, measured to the
                // region's center including height.
                double maxDistanceSq = (double)ZenvofenCore.config().visualEffectDistance() * ZenvofenCore.config().visualEffectDistance(); level.method_18456().stream().filter(player -> player.method_5649(region.center().x(), region.center().y(), region.center().z()) <= maxDistanceSq).forEach(player -> ServerPlayNetworking.send(player, payload));
            }
            @Override public void debugMark(CellPos pos, DebugMark mark) {
                // The switch covers all four marks, so each mark always maps to one distinct
                // particle.
                var particle = switch (mark) {
                    case SUPPORTED -> class_2398.field_11211;
                    case UNSUPPORTED -> class_2398.field_11251;
                    case CANDIDATE -> class_2398.field_11240;
                    case ANCHOR -> class_2398.field_11207;
                };
                // One nearly stationary particle at the block center per mark.
                level.method_14199(particle, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, 1, 0.04, 0.04, 0.04, 0.0);
            }
            private class_2338 toBlockPos(CellPos pos) { return new class_2338(pos.x(), pos.y(), pos.z()); }
        };
    }

    private void tryIgnite(class_3218 level, BlastEventData blast, BlastCell cell, class_2338 pos) {
        // Ignition needs fire spread enabled, a dry blast, a fire multiplier above 0.1 and a
        // pressure of at least 5.
        if (!ZenvofenCore.config().allowFireSpread() || blast.underwater() || blast.profile().fireMultiplier() <= 0.1f || cell.pressure() < 5.0f) return;
        // The budget is 6 + vanillaPower * multiplier * 1.8, truncated and clamped to 6 to 42.
        // Power 4 at multiplier 1 gives 13; power 10 at multiplier 2 gives 42.
        int limit = class_3532.method_15340((int)(6.0f + blast.vanillaPower() * blast.profile().fireMultiplier() * 1.8f), 6, 42);
        if (!runtimeState.tryClaimIgnition(blast.id(), limit, blast.seed(), cell.pos())) return;
        class_2680 fire = class_4770.method_24416(level, pos);
        // The new state is only placed if its own check at this position passes, using flag 11
        // rather than the flag 3 used for doors.
        if (fire.method_26184(level, pos)) level.method_8652(pos, fire, 11);
    }

    private void applyEntityImpulse(class_3218 level, BlastEventData blast, BlastCell cell, class_2338 pos) {
        // Skips entity handling when any switch is off, in SAFE mode, or when the
        // seed-and-position sampling leaves this cell out, so most cells do no entity scan.
        if (!ZenvofenCore.config().enableShockwave()
                || !ZenvofenCore.config().advancedEffects().enableDynamicShockwavePhysics()
                || ZenvofenCore.config().compatibilityMode() == CompatibilityMode.SAFE
                || !BlastRuntimeState.shouldSampleEntities(blast.seed(), cell.pos())) {
            return;
        }
        // The scan box is the block grown by 0.65 on every side.
        class_238 sample = new class_238(pos).method_1014(0.65);
        // Falling-block entities are excluded, so debris launched by this blast is not pushed
        // again by later cells.
        for (class_1297 entity : level.method_8333(null, sample, candidate -> candidate.method_5805() && !candidate.method_7325() && !(candidate instanceof class_1540))) {
            // Each entity is pushed at most once per blast, even when several cells' boxes overlap
            // it.
            if (!runtimeState.tryClaimEntity(blast.id(), entity.method_5628())) continue;
            class_243 direction = entity.method_19538().method_1023(blast.center().x(), blast.center().y(), blast.center().z());
            // An entity at the blast center has no direction, so it is pushed straight up instead
            // of normalizing a zero vector.
            if (direction.method_1027() < 0.00001) direction = new class_243(0, 1, 0);
            direction = direction.method_1029();
            // Strength is impulse / 130 clamped to 0.08 to 1.65, times the dynamic intensity. An
            // impulse of 65 gives 0.5.
            double strength = class_3532.method_15350(cell.impulse() / 130.0, 0.08, 1.65) * ZenvofenCore.config().advancedEffects().explosionDynamicIntensity();
            // Vertical lift is at least 0.09. A level push of strength 0.5 gets 0 + 0.11 = 0.11.
            entity.method_5762(direction.field_1352 * strength, Math.max(0.09, direction.field_1351 * strength + strength * 0.22), direction.field_1350 * strength);
            entity.field_6037 = true;
        }
    }

    private int dynamicDebrisLimit() {
        // One fifth of the configured maximum debris, clamped to 12 to 72. A maximum of 200 gives
        // 40, 30 gives 12 and 500 gives 72.
        return Math.min(72, Math.max(12, ZenvofenCore.config().maxDebrisPerExplosion() / 5));
    }

    /**
     * The log methods write through one SLF4J logger named "Zenvofen Core"; logWarn also collects
     * config read and write problems.
     */
    @Override public void logInfo(String message) { LOGGER.info(message); }
    @Override public void logWarn(String message) { LOGGER.warn(message); }
    @Override public void logError(String message, Throwable throwable) { LOGGER.error(message, throwable); }
}
