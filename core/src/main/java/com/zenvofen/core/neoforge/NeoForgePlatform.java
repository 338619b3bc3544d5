/*
 * Adapts the shared blast and collapse engine to a NeoForge server. It registers the explosion
 * hooks, particles and two server-to-client payloads, and keeps the config in one properties file.
 * It also turns each blast cell into block, entity, particle and sound effects, and exposes a
 * level as a StructuralEnvironment for the collapse system. Sounds, debris, ignitions and entity
 * pushes are rationed through one BlastRuntimeState keyed by blast id. The payload handlers are
 * added only as a listener on the mod bus, so registerNetworking has to run before that bus fires
 * RegisterPayloadHandlersEvent.
 */
package com.zenvofen.core.neoforge;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.config.ZenvofenConfigIO;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.neoforge.client.NeoForgeClientBlastEffects;
import com.zenvofen.core.neoforge.client.NeoForgeClientCollapseEffects;
import com.zenvofen.core.neoforge.network.NeoForgeBlastPayload;
import com.zenvofen.core.neoforge.network.NeoForgeCollapsePayload;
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
import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * Each instance holds one BlastRuntimeState, so every per-blast budget below is counted across all
 * calls on the same instance.
 */
public final class NeoForgePlatform implements ZenvofenPlatform {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The mod bus, used for particle registration and the payload listener; game-time hooks go to
     * NeoForge.EVENT_BUS instead.
     */
    private final IEventBus modBus;
    /**
     * Budgets are claimed by blast id: break sounds with a limit of 18, plus debris, ignitions and
     * one push per entity.
     */
    private final BlastRuntimeState runtimeState = new BlastRuntimeState();

    public NeoForgePlatform(IEventBus modBus) {
        this.modBus = modBus;
    }

    @Override
    public boolean isModLoaded(String modId) {
        // Asks the loader's file list rather than a running mod container, so it answers false
        // when no mod file carries that id.
        return LoadingModList.get().getModFileById(modId) != null;
    }

    @Override
    public boolean isClient() {
        // Reports the physical side, so a client that is hosting an integrated server still
        // answers true.
        return FMLEnvironment.dist.isClient();
    }

    @Override
    public void registerExplosionHooks() {
        // Explosion hooks listen on the game event bus, not on the mod bus held by this class.
        NeoForge.EVENT_BUS.register(new NeoForgeExplosionHooks());
    }

    @Override
    public void registerParticles() {
        NeoForgeParticles.register(modBus);
    }

    @Override
    public void registerNetworking() {
        modBus.addListener(this::registerPayloads);
    }

    /**
     * Both payloads share protocol version "1" and are registered only in the play-to-client
     * direction; the client handlers ignore the context and get only the payload.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1")
                .playToClient(
                        NeoForgeBlastPayload.TYPE,
                        NeoForgeBlastPayload.CODEC,
                        (payload, context) -> NeoForgeClientBlastEffects.receive(payload)
                )
                .playToClient(
                        NeoForgeCollapsePayload.TYPE,
                        NeoForgeCollapsePayload.CODEC,
                        (payload, context) -> NeoForgeClientCollapseEffects.receive(payload)
                );
    }

    @Override
    public void sendToTrackingPlayers(Object level, Object position, Object packet) {
    }

    /**
     * Loading and saving resolve the same file in the loader's config directory.
     */
    private Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("zenvofen-core.properties");
    }

    @Override
    public ZenvofenConfig loadConfig() {
        // Problems while reading or creating the file are reported as warnings through logWarn
        // rather than thrown.
        return ZenvofenConfigIO.loadOrCreate(configPath(), this::logWarn);
    }

    @Override
    public void saveConfig(ZenvofenConfig config) {
        ZenvofenConfigIO.save(configPath(), config, this::logWarn);
    }

    @Override
    public void emitBlastVfx(BlastVfxRequest request) {
        // A handle that is not a ServerLevel, including null, makes this a no-op, so nothing is
        // sent from a client-side call.
        if (!(request.levelHandle() instanceof ServerLevel level)) {
            return;
        }
        Vec3d c = request.center();
        NeoForgeBlastPayload payload = new NeoForgeBlastPayload(
                c.x(), c.y(), c.z(),
                request.power(),
                request.radius(),
                request.visualWaveSpeed(),
                request.type().ordinal(),
                request.seed(),
                request.underwater(),
                request.sandy()
        );
        // The audible range grows with power and is capped at 2048 blocks, e.g. power 4 gives 280
        // + 328 = 608 blocks; the cap is reached above about power 21.6.
        double acousticDistance = Math.min(2048.0D, 280.0D + request.power() * 82.0D);
        // Taking the larger value means the configured visual distance can widen the send radius
        // but never shrink it below the acoustic range.
        double sendDistance = Math.max(ZenvofenCore.config().visualEffectDistance(), acousticDistance);
        // Squared so it can be compared with distanceToSqr without a square root.
        double maxDistanceSq = sendDistance * sendDistance;
        // Only players in this level are considered, and each one gets the same payload instance.
        level.players().stream()
                .filter(player -> player.distanceToSqr(c.x(), c.y(), c.z()) <= maxDistanceSq)
                .forEach(player -> PacketDistributor.sendToPlayer(player, payload));
    }

    @Override
    public void applyBlastImpact(BlastEventData blast, BlastCell cell) {
        if (!(blast.levelHandle() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = new BlockPos(cell.pos().x(), cell.pos().y(), cell.pos().z());
        // Entities are pushed before the block is inspected, so cells that are already air still
        // throw nearby entities.
        applyEntityImpulse(level, blast, cell, pos);
        BlockState state = level.getBlockState(pos);
        // Air cells can only catch fire; nothing below runs for them.
        if (state.isAir()) {
            tryIgnite(level, blast, cell, pos);
            return;
        }
        MaterialProfile material = MaterialProfileRegistry.get(NeoForgeExplosionHooks.resolveMaterial(state));
        // With wave destruction switched off, even doors stay shut and no break particles or
        // sounds are produced.
        if (!ZenvofenCore.config().allowBlockDestructionByWave()) {
            return;
        }
        boolean glass = material.type() == MaterialType.GLASS && ZenvofenCore.config().enableGlassShattering();
        boolean door = state.hasProperty(BlockStateProperties.OPEN) && ZenvofenCore.config().enableDoorBlast();
        // A closed door opens inside a pressure window: above min(8, 0.28 × resistance) and up to
        // 1.15 × resistance. For resistance 20 the window is 5.6–23, and for resistance 40 it is
        // 8–46.
        if (door && !state.getValue(BlockStateProperties.OPEN)
                && cell.pressure() > Math.min(8.0F, material.resistanceToPressure() * 0.28F)
                && cell.pressure() <= material.resistanceToPressure() * 1.15F) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, true), 3);
            if (runtimeState.tryClaimBreakSound(blast.id(), 18)) {
                level.playSound(null, pos, state.getSoundType().getHitSound(), SoundSource.BLOCKS, 1.25F, 0.7F);
            }
            // Returning here keeps a door that was just opened from going on to the break checks
            // in the same call.
            return;
        }
        // Non-full shapes with hardness up to 2.5 count as light and, unless unbreakable, break
        // under any wave that exceeds their resistance, even outside full mode.
        boolean lightBlock = !state.isCollisionShapeFullBlock(level, pos) && state.getDestroySpeed(level, pos) <= 2.5F;
        // Glass and doors count as weak only when their config switches are on; leaves and plants
        // always do.
        boolean weakReaction = glass || door || lightBlock || material.type() == MaterialType.LEAVES || material.type() == MaterialType.PLANT;
        // Full destruction needs both full propagation physics and the full-override compatibility
        // mode.
        boolean full = ZenvofenCore.config().physicsMode() == PhysicsMode.FULL_PROPAGATION
                && ZenvofenCore.config().compatibilityMode() == CompatibilityMode.FULL_OVERRIDE;
        boolean fullDestruction = full && BlastDamageRules.shouldDestroyInFullMode(blast, cell, material);
        // This uses the same 1.15 threshold as the door's upper bound, so a door either opens or
        // breaks, never both. An unbreakable block (negative hardness) never breaks.
        if ((weakReaction || fullDestruction) && state.getDestroySpeed(level, pos) >= 0.0F && cell.pressure() > material.resistanceToPressure() * 1.15F) {
            // With a particle count of 0, sendParticles treats the three offsets as a velocity
            // scaled by the last argument. Each of the two shards therefore flies along the flow
            // direction with a lift of 0.12–0.30.
            if (glass) {
                for (int i = 0; i < 2; i++) {
                    // Shard speed ranges from 0.34 to just under 0.76.
                    double speed = 0.34D + level.random.nextDouble() * 0.42D;
                    level.sendParticles(
                            NeoForgeParticles.GLASS_SHARD.get(),
                            pos.getX() + 0.5D,
                            pos.getY() + 0.5D,
                            pos.getZ() + 0.5D,
                            0,
                            cell.flowDirection().x() * speed,
                            cell.flowDirection().y() * speed + 0.12D + level.random.nextDouble() * 0.18D,
                            cell.flowDirection().z() * speed,
                            1.0D
                    );
                }
            } else {
                // Any other block emits six of its own block particles. They spread further along
                // the axis with the stronger flow, with a spread of at least 0.08.
                level.sendParticles(
                        new BlockParticleOption(ParticleTypes.BLOCK, state),
                        pos.getX() + 0.5D,
                        pos.getY() + 0.5D,
                        pos.getZ() + 0.5D,
                        6,
                        Math.abs(cell.flowDirection().x()) * 0.38D + 0.08D,
                        0.20D,
                        Math.abs(cell.flowDirection().z()) * 0.38D + 0.08D,
                        0.1D
                );
            }
            // Chance is material fireChance times the blast's fireMultiplier, e.g. 0.2 × 1.5 gives
            // 30%; fragments are never spawned underwater.
            if (ZenvofenCore.config().enableFireFragments()
                    && !blast.underwater()
                    && level.random.nextFloat() < material.fireChance() * blast.profile().fireMultiplier()) {
                // fireSpeed ranges from 0.22 to 0.60 and also sets the upward kick, 0.20 + 0.55 ×
                // fireSpeed.
                double fireSpeed = 0.22D + level.random.nextDouble() * 0.38D;
                level.sendParticles(
                        NeoForgeParticles.FIRE_FRAGMENT.get(),
                        pos.getX() + 0.5D,
                        pos.getY() + 0.65D,
                        pos.getZ() + 0.5D,
                        0,
                        cell.flowDirection().x() * fireSpeed,
                        0.20D + fireSpeed * 0.55D,
                        cell.flowDirection().z() * fireSpeed,
                        1.0D
                );
            }
            // Glass and doors always try to claim the shared budget of 18. Other blocks try only
            // on an 11% roll, so common blocks do not use up the budget.
            if (glass && runtimeState.tryClaimBreakSound(blast.id(), 18)) {
                level.playSound(
                        null,
                        pos,
                        SoundEvents.GLASS_BREAK,
                        SoundSource.BLOCKS,
                        1.20F,
                        0.85F + level.random.nextFloat() * 0.30F
                );
            } else if (door && runtimeState.tryClaimBreakSound(blast.id(), 18)) {
                level.playSound(
                        null,
                        pos,
                        state.getSoundType().getBreakSound(),
                        SoundSource.BLOCKS,
                        1.65F,
                        0.62F + level.random.nextFloat() * 0.16F
                );
            } else if (level.random.nextFloat() < 0.11F && runtimeState.tryClaimBreakSound(blast.id(), 18)) {
                level.playSound(
                        null,
                        pos,
                        state.getSoundType().getBreakSound(),
                        SoundSource.BLOCKS,
                        0.72F,
                        0.72F + level.random.nextFloat() * 0.30F
                );
            }
            // A block becomes flying debris only in full destruction, with debris enabled and
            // allowed by the material. It also needs no block entity, a full-cube collision shape
            // and room in this blast's debris budget; every other block is removed in place.
            boolean dynamicDebris = fullDestruction
                    && ZenvofenCore.config().enableDebris()
                    && material.canBecomeDebris()
                    && !state.hasBlockEntity()
                    && state.isCollisionShapeFullBlock(level, pos)
                    && runtimeState.tryClaimDebris(blast.id(), dynamicDebrisLimit(), blast.seed(), cell.pos());
            if (dynamicDebris) {
                FallingBlockEntity debris = FallingBlockEntity.fall(level, pos, state);
                // Speed is impulse / 135 clamped to 0.12–1.05, then scaled by debrisIntensity.
                // Impulse 81 at intensity 1 gives 0.6, which means a vertical launch of 0.418 plus
                // up to 0.12.
                double speed = Mth.clamp(cell.impulse() / 135.0D, 0.12D, 1.05D)
                        * ZenvofenCore.config().advancedEffects().debrisIntensity();
                double jitterX = (level.random.nextDouble() - 0.5D) * 0.16D;
                double jitterZ = (level.random.nextDouble() - 0.5D) * 0.16D;
                debris.setDeltaMovement(
                        cell.flowDirection().x() * speed + jitterX,
                        0.13D + speed * 0.48D + level.random.nextDouble() * 0.12D,
                        cell.flowDirection().z() * speed + jitterZ
                );
                // Damage per block fallen is 1 + 4.5 × speed, capped at 7, with a total cap of 14;
                // speed 0.6 gives 3.7.
                debris.setHurtsEntities((float) Math.min(7.0D, 1.0D + speed * 4.5D), 14);
                // With drops disabled, debris that cannot land as a block leaves no item.
                debris.disableDrop();
                DebrisImpactSounds.mark(debris);
            } else {
                // Removes the block without dropping items.
                level.destroyBlock(pos, false);
            }
            // Both the debris path and the plain removal path reach this point, so the collapse
            // system learns about every broken cell.
            cell.markDestroyed();
            ZenvofenCore.structuralCollapseSystem().recordDestroyed(blast, cell.pos());
        }
    }

    @Override
    public StructuralEnvironment structuralEnvironment(Object levelHandle) {
        // Levels that are not server levels get null rather than an environment.
        if (!(levelHandle instanceof ServerLevel level)) {
            return null;
        }
        return new StructuralEnvironment() {
            @Override
            public boolean isLoaded(CellPos pos) {
                return level.hasChunkAt(toBlockPos(pos));
            }

            @Override
            public boolean isInsideWorld(CellPos pos) {
                // The lower build limit is inclusive and the upper one exclusive.
                return pos.y() >= level.getMinBuildHeight() && pos.y() < level.getMaxBuildHeight();
            }

            @Override
            public StructuralBlock blockAt(CellPos pos) {
                BlockPos blockPos = toBlockPos(pos);
                BlockState state = level.getBlockState(blockPos);
                // Any block with a fluid state, waterlogged ones included, counts as empty space
                // for structural purposes.
                if (state.isAir() || !state.getFluidState().isEmpty()) {
                    return StructuralBlock.air();
                }
                MaterialProfile material = MaterialProfileRegistry.get(NeoForgeExplosionHooks.resolveMaterial(state));
                float hardness = state.getDestroySpeed(level, blockPos);
                // Negative hardness marks unbreakable blocks; they act as foundations and are
                // never collapsible.
                boolean foundation = hardness < 0.0F;
                boolean collapsible = !foundation
                        && !state.hasBlockEntity()
                        && state.isCollisionShapeFullBlock(level, blockPos)
                        && material.type() != MaterialType.PLANT
                        && material.type() != MaterialType.LEAVES;
                // The last value is resistanceToImpulse / 20 clamped to 0.25–8, so 60 becomes 3.0
                // and 2 is raised to 0.25.
                return new StructuralBlock(
                        true,
                        collapsible,
                        foundation,
                        material.type(),
                        material.mass(),
                        Mth.clamp(material.resistanceToImpulse() / 20.0F, 0.25F, 8.0F)
                );
            }

            @Override
            public void collapseBlock(CollapseEvent event, CellPos pos, int ordinal) {
                BlockPos blockPos = toBlockPos(pos);
                // Cells in unloaded chunks are skipped instead of being read.
                if (!level.hasChunkAt(blockPos)) {
                    return;
                }
                BlockState state = level.getBlockState(blockPos);
                // The block is classified again at collapse time, because it may have changed
                // since the collapse was planned.
                StructuralBlock structural = blockAt(pos);
                if (!structural.collapsible() || state.isAir()) {
                    return;
                }
                FallingBlockEntity falling = FallingBlockEntity.fall(level, blockPos, state);
                CollapseMotion.Motion motion = CollapseMotion.initialVelocity(event, structural, pos, ordinal);
                falling.setDeltaMovement(motion.x(), motion.y(), motion.z());
                // Collapse blocks use a total damage cap of 36, well above the 14 used for blast
                // debris.
                falling.setHurtsEntities(CollapseMotion.impactDamage(structural, motion), 36);
                falling.disableDrop();
            }

            @Override
            public void emitCollapseStage(CollapseEvent event, CollapseStage stage) {
                CollapseRegion region = event.region();
                AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();
                // The dust radius is at least 5; a horizontal span of 20 gives 13.
                float radius = Math.max(5.0F, region.horizontalSpan() * 0.65F);
                // The payload is anchored at the region's lowest Y, while the distance filter
                // below measures from the centre's Y.
                NeoForgeCollapsePayload payload = new NeoForgeCollapsePayload(
                        region.center().x(),
                        region.minY(),
                        region.center().z(),
                        radius,
                        region.mass(),
                        CollapseDustSystem.density(event, advanced),
                        CollapseDustSystem.lifetimeTicks(event, advanced),
                        region.sandFraction(),
                        stage.ordinal(),
                        event.chainDepth(),
                        event.seed()
                );
                // Unlike blasts, collapses reach only the visual distance and get no acoustic
                // widening.
                double maxDistanceSq = ZenvofenCore.config().visualEffectDistance()
                        * (double) ZenvofenCore.config().visualEffectDistance();
                level.players().stream()
                        .filter(player -> player.distanceToSqr(region.center().x(), region.center().y(), region.center().z()) <= maxDistanceSq)
                        .forEach(player -> PacketDistributor.sendToPlayer(player, payload));
            }

            @Override
            public void debugMark(CellPos pos, DebugMark mark) {
                // A switch expression over the enum must cover every constant, so adding a
                // DebugMark without a case here stops compilation.
                var particle = switch (mark) {
                    case SUPPORTED -> ParticleTypes.HAPPY_VILLAGER;
                    case UNSUPPORTED -> ParticleTypes.SMOKE;
                    case CANDIDATE -> ParticleTypes.FLAME;
                    case ANCHOR -> ParticleTypes.END_ROD;
                };
                // One particle with a tiny spread is placed at the centre of the block.
                level.sendParticles(
                        particle,
                        pos.x() + 0.5D,
                        pos.y() + 0.5D,
                        pos.z() + 0.5D,
                        1,
                        0.04D,
                        0.04D,
                        0.04D,
                        0.0D
                );
            }

            private BlockPos toBlockPos(CellPos pos) {
                return new BlockPos(pos.x(), pos.y(), pos.z());
            }
        };
    }

    private void tryIgnite(ServerLevel level, BlastEventData blast, BlastCell cell, BlockPos pos) {
        // Ignition is skipped when fire spread is off, underwater, when the fire multiplier is at
        // most 0.1 or when pressure is below 5.
        if (!ZenvofenCore.config().allowFireSpread()
                || blast.underwater()
                || blast.profile().fireMultiplier() <= 0.1F
                || cell.pressure() < 5.0F) {
            return;
        }
        // The ignition budget grows with power, e.g. vanillaPower 4 with multiplier 1 gives 6 +
        // 7.2, truncated to 13, kept within 6–42.
        int limit = Mth.clamp((int) (6.0F + blast.vanillaPower() * blast.profile().fireMultiplier() * 1.8F), 6, 42);
        if (!runtimeState.tryClaimIgnition(blast.id(), limit, blast.seed(), cell.pos())) {
            return;
        }
        // Asks vanilla which fire block suits this spot, then places it only if it can survive
        // there.
        BlockState fire = BaseFireBlock.getState(level, pos);
        if (fire.canSurvive(level, pos)) {
            // Flag 11 adds an immediate re-render to the neighbour and client updates of flag 3.
            level.setBlock(pos, fire, 11);
        }
    }

    private void applyEntityImpulse(ServerLevel level, BlastEventData blast, BlastCell cell, BlockPos pos) {
        // No pushes in SAFE compatibility mode, when either shockwave switch is off, or for cells
        // the seed does not pick for sampling.
        if (!ZenvofenCore.config().enableShockwave()
                || !ZenvofenCore.config().advancedEffects().enableDynamicShockwavePhysics()
                || ZenvofenCore.config().compatibilityMode() == CompatibilityMode.SAFE
                || !BlastRuntimeState.shouldSampleEntities(blast.seed(), cell.pos())) {
            return;
        }
        // Each block is grown by 0.65 on every side, so one entity can fall in several cells;
        // tryClaimEntity keeps it to one push per blast.
        AABB sample = new AABB(pos).inflate(0.65D);
        for (Entity entity : level.getEntities((Entity) null, sample, candidate ->
                candidate.isAlive()
                        && !candidate.isSpectator()
                        && !(candidate instanceof FallingBlockEntity)
        )) {
            if (!runtimeState.tryClaimEntity(blast.id(), entity.getId())) {
                continue;
            }
            Vec3 direction = entity.position().subtract(blast.center().x(), blast.center().y(), blast.center().z());
            // An entity sitting at the blast centre is sent straight up, which avoids normalizing
            // a zero vector.
            if (direction.lengthSqr() < 1.0E-5D) {
                direction = new Vec3(0.0D, 1.0D, 0.0D);
            }
            direction = direction.normalize();
            // Strength is impulse / 130 clamped to 0.08–1.65, then scaled by the intensity
            // setting, e.g. impulse 65 gives 0.5 at intensity 1.
            double strength = Mth.clamp(cell.impulse() / 130.0D, 0.08D, 1.65D)
                    * ZenvofenCore.config().advancedEffects().explosionDynamicIntensity();
            // The vertical part adds 0.22 × strength and is kept at least 0.09, so even entities
            // above the centre's direction get some lift.
            entity.push(
                    direction.x * strength,
                    Math.max(0.09D, direction.y * strength + strength * 0.22D),
                    direction.z * strength
            );
            // Marks the entity so its new velocity is sent to clients.
            entity.hurtMarked = true;
        }
    }

    private int dynamicDebrisLimit() {
        // A fifth of the configured maximum, clamped to 12–72: 200 gives 40, 30 is raised to 12
        // and 500 is cut to 72.
        return Math.min(72, Math.max(12, ZenvofenCore.config().maxDebrisPerExplosion() / 5));
    }

    @Override
    public void logInfo(String message) {
        LOGGER.info(message);
    }

    /**
     * All three log methods write through one logger; config read and write problems also arrive
     * here as warnings.
     */
    @Override
    public void logWarn(String message) {
        LOGGER.warn(message);
    }

    @Override
    public void logError(String message, Throwable throwable) {
        LOGGER.error(message, throwable);
    }
}
