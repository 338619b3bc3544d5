/*
 * Turns structural collapse payloads into client sounds, dust and camera trauma. receive picks a
 * sound by collapse stage, scaled by the structure's mass and the player's distance. For the SAG,
 * FALL and IMPACT stages it also queues a DustCloud in a shared static list, and IMPACT
 * additionally sends a trauma strength to the blast effects. Each client tick walks that list,
 * spawns the tick's dust for every cloud and drops expired ones. The list is emptied whenever no
 * level or player exists.
 */
package com.zenvofen.core.neoforge.client;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.neoforge.NeoForgeParticles;
import com.zenvofen.core.neoforge.network.NeoForgeCollapsePayload;
import com.zenvofen.core.structural.CollapseStage;
import com.zenvofen.core.structural.SandBlastDustProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "zenvofen_core", value = Dist.CLIENT)
public final class NeoForgeClientCollapseEffects {
    private static final List<DustCloud> CLOUDS = new ArrayList<>();
    private NeoForgeClientCollapseEffects() {}

    public static void receive(NeoForgeCollapsePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        // The stage index comes from the network and is clamped, so an out-of-range value maps to
        // the first or last stage instead of throwing.
        CollapseStage stage = CollapseStage.values()[Mth.clamp(payload.stage(), 0, CollapseStage.values().length - 1)];
        double distance = minecraft.player.position().distanceTo(new Vec3(payload.x(), payload.y(), payload.z()));
        // Hearing falloff is linear over max(32, 6 × radius) blocks, floored at 0.08. For example,
        // radius 4 at 48 blocks gives 1 − 48/32 < 0, so 0.08.
        float auralFalloff = Mth.clamp(1.0F - (float) (distance / Math.max(32.0F, payload.radius() * 6.0F)), 0.08F, 1.0F);
        // Volume grows with the square root of mass. Mass 400 adds 20 × 0.035 = 0.7 to 0.55,
        // giving 1.25 before falloff; the result is capped at 3.2.
        float volume = Mth.clamp(0.55F + (float) Math.sqrt(payload.mass()) * 0.035F, 0.55F, 3.20F) * auralFalloff;
        SoundEvent sound = switch (stage) {
            case CRACK -> NeoForgeSounds.COLLAPSE_CRACK;
            case SAG -> NeoForgeSounds.COLLAPSE_GRIND;
            case FALL -> NeoForgeSounds.COLLAPSE_DEBRIS;
            case IMPACT -> NeoForgeSounds.COLLAPSE_IMPACT;
            case SECONDARY -> NeoForgeSounds.COLLAPSE_SECONDARY;
        };
        // Sounds play at the player's own position, so the falloff computed above, not world
        // distance, sets loudness. Pitch rises 0.025 per stage ordinal.
        minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(), sound, SoundSource.BLOCKS, volume, 0.78F + stage.ordinal() * 0.025F, false);
        if (stage == CollapseStage.FALL) {
            // FALL queues a light cloud at 0.42 density capped at 110 ticks. SAG's is fainter and
            // shorter, and IMPACT's is full density for the payload's whole dust lifetime.
            CLOUDS.add(new DustCloud(payload, 0, 0.42F, Math.min(payload.dustLifetime(), 110)));
            minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(), NeoForgeSounds.COLLAPSE_RUMBLE, SoundSource.BLOCKS, volume * 0.85F, 0.70F, false);
        }
        if (stage == CollapseStage.SAG) CLOUDS.add(new DustCloud(payload, 0, 0.16F, Math.min(payload.dustLifetime(), 65)));
        if (stage == CollapseStage.IMPACT) {
            CLOUDS.add(new DustCloud(payload, 0, 1.0F, payload.dustLifetime()));
            // Trauma is 1.0 at mass 324 (√324 / 18) with full falloff, clamped to 0.15–1.25.
            float traumaStrength = Mth.clamp((float) Math.sqrt(payload.mass()) / 18.0F * auralFalloff, 0.15F, 1.25F);
            NeoForgeClientBlastEffects.applyCollapseTrauma(traumaStrength, payload.seed());
            // The echo is added only past 28 blocks.
            if (distance > 28.0D) minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(), NeoForgeSounds.COLLAPSE_ECHO, SoundSource.BLOCKS, volume * 0.55F, 0.68F, false);
        }
    }

    @SubscribeEvent public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Clouds belong to the current level, so they are discarded when leaving it.
        if (minecraft.level == null || minecraft.player == null) { CLOUDS.clear(); return; }
        var it = CLOUDS.iterator();
        while (it.hasNext()) {
            DustCloud cloud = it.next();
            // The age before the increment is passed, so the first spawn sees age 0. A cloud is
            // removed once age exceeds lifetime, giving lifetime + 1 spawn calls.
            spawnCloudTick(minecraft, cloud.payload, cloud.age++, cloud.densityScale);
            if (cloud.age > cloud.lifetime) it.remove();
        }
    }

    private static void spawnCloudTick(Minecraft minecraft, NeoForgeCollapsePayload payload, int age, float densityScale) {
        double distanceSqr = minecraft.player.distanceToSqr(payload.x(), payload.y(), payload.z());
        // Dust stops beyond the configured distance, which is never less than 360 blocks. The
        // comparison uses squared distances.
        double effectDistance = Math.max(360, ZenvofenCore.config().visualEffectDistance());
        if (distanceSqr > effectDistance * effectDistance) return;
        // Beyond 96 blocks clouds switch to sparse distant particles. Beyond 32 blocks near
        // particles use always-visible spawning, so the client's short-range particle culling does
        // not drop them.
        boolean distant = distanceSqr > 96.0D * 96.0D;
        boolean forceVisible = distanceSqr > 32.0D * 32.0D;
        // Distant clouds spawn every fifth tick, near ones every second tick.
        if (age % (distant ? 5 : 2) != 0) return;
        // Seeding from the payload seed and age makes a given cloud tick produce the same layout
        // on every client.
        RandomSource random = RandomSource.create(payload.seed() + age * -7046029254386353131L);
        boolean sand = payload.sandFraction() > 0.18F;
        // For example, density 20 at scale 1 and not sand gives 20 × 1.45 = 29 particles. Distant,
        // it gives 1 + 6.4 = 7, clamped to 6.
        int count = distant ? Mth.clamp((int) (1 + payload.dustDensity() * densityScale * 0.32F), 2, 6) : Mth.clamp((int) (payload.dustDensity() * densityScale * (sand ? 2.10F : 1.45F)), 2, 42);
        // Radius starts at 1.5 blocks and widens each tick until it reaches 1.2 × (or 1.7 × for
        // sand) the payload radius.
        double radius = Math.min(payload.radius() * (sand ? 1.70D : 1.20D), 1.5D + age * (sand ? 0.075D : 0.045D));
        SandBlastDustProfile sandProfile = SandBlastDustProfile.DEFAULT;
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // The square root spreads points evenly over the disc area instead of bunching them at
            // the centre.
            double horizontal = Math.sqrt(random.nextDouble()) * radius;
            // The rise ceiling grows with age from 0.8 blocks up to a per-case cap, so the cloud
            // climbs over time.
            double rise = random.nextDouble() * Math.min(sand ? (distant ? 6.0D : 2.8D) : (distant ? 9.0D : 5.5D), 0.8D + age * 0.04D);
            double spread = sand ? sandProfile.groundSpread() : 0.045D;
            double vx = Math.cos(angle) * spread + random.nextGaussian() * 0.018D;
            double vz = Math.sin(angle) * spread + random.nextGaussian() * 0.018D;
            double px = payload.x() + Math.cos(angle) * horizontal;
            double py = payload.y() + 0.12D + rise;
            double pz = payload.z() + Math.sin(angle) * horizontal;
            if (distant) {
                minecraft.level.addAlwaysVisibleParticle(sand ? NeoForgeParticles.DISTANT_SAND_DUST.get() : NeoForgeParticles.DISTANT_COLLAPSE_DUST.get(), px, py, pz, vx * 0.42D, sand ? sandProfile.rise() : 0.026D, vz * 0.42D);
                // Skips the large-smoke step below, which is only for near clouds.
                continue;
            } else if (forceVisible) {
                minecraft.level.addAlwaysVisibleParticle(sand ? NeoForgeParticles.SAND_DUST.get() : NeoForgeParticles.COLLAPSE_DUST.get(), px, py, pz, vx, sand ? sandProfile.rise() : 0.026D, vz);
            } else {
                minecraft.level.addParticle(sand ? NeoForgeParticles.SAND_DUST.get() : NeoForgeParticles.COLLAPSE_DUST.get(), px, py, pz, vx, sand ? sandProfile.rise() : 0.026D, vz);
            }
            // Near non-sand clouds add one vanilla large smoke for every fifth dust particle,
            // slightly above it.
            if (!distant && !sand && i % 5 == 0) minecraft.level.addParticle(ParticleTypes.LARGE_SMOKE, payload.x() + Math.cos(angle) * horizontal, py + 0.30D, payload.z() + Math.sin(angle) * horizontal, vx * 0.35D, 0.035D, vz * 0.35D);
        }
    }

    /**
     * One queued cloud. Only age changes, advanced by the tick loop.
     */
    private static final class DustCloud {
        private final NeoForgeCollapsePayload payload; private final float densityScale; private final int lifetime; private int age;
        private DustCloud(NeoForgeCollapsePayload payload, int age, float densityScale, int lifetime) { this.payload = payload; this.age = age; this.densityScale = densityScale; this.lifetime = lifetime; }
    }
}
