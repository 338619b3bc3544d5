/*
 * Client-side blast effects: each received blast payload becomes an ActiveBlast that the client
 * tick advances until it expires. receive computes the sound delay, queues the blast and spawns an
 * immediate particle burst. Each tick, per blast, the shockwave ring, smoke plume, sand fog and
 * debris are emitted, then arrival (sound, shake, concussion, ear ringing), echo and aftermath
 * fire once each in that order. Shake, collapse-shake, concussion and ear-ringing counters are
 * shared static state: ticks count them down, and onCameraAngles, fovMultiplier and
 * concussionBlurStrength read them every frame. Particle randomness is seeded from the payload
 * seed, so a given blast and age repeat the same pattern.
 */
package com.zenvofen.core.neoforge.client;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.config.ZenvofenConfigIO;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.neoforge.NeoForgeParticles;
import com.zenvofen.core.neoforge.network.NeoForgeBlastPayload;
import com.zenvofen.core.structural.ConcussionSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "zenvofen_core", value = Dist.CLIENT)
public final class NeoForgeClientBlastEffects {
    /**
     * Both speeds are in blocks per tick; dividing a distance by one gives the number of ticks
     * before a blast is heard.
     */
    private static final float AIR_SOUND_SPEED_BLOCKS_PER_TICK = 17.15F;
    private static final float WATER_SOUND_SPEED_BLOCKS_PER_TICK = 74.0F;

    /**
     * Blasts still producing effects; receive adds to it, onClientTick removes expired ones or
     * clears it all when there is no level or player.
     */
    private static final List<ActiveBlast> ACTIVE = new ArrayList<>();

    /**
     * Counts client ticks even while no world is loaded; ages of blasts and the phase of every
     * shake and sway wave come from it.
     */
    private static long clientTick;
    /**
     * Normal blast shake: intensity scales the wave, the seed offsets its phase, and ticks count
     * down to zero, when the shake stops.
     */
    private static float shakeIntensity;
    private static long shakeSeed;
    private static int shakeTicks;
    /**
     * Collapse shake keeps its starting length in collapseShakeTotalTicks so the remaining
     * fraction can drive a fading envelope.
     */
    private static float collapseShakeIntensity;
    private static long collapseShakeSeed;
    private static int collapseShakeTicks;
    private static int collapseShakeTotalTicks;
    /**
     * Concussion strength peak and its countdown; concussionStrength fades the peak by
     * remaining/total ticks.
     */
    private static float concussionLevel;
    private static int concussionTicks;
    private static int concussionTotalTicks;
    /**
     * Ticks until the next heartbeat sound may play during a concussion.
     */
    private static int heartbeatCooldown;
    /**
     * Ear ringing: ticks left, ticks until the next ring sound, and the loudness set by the
     * strongest recent blast.
     */
    private static int earRingingTicks;
    private static int earRingingCooldown;
    private static float earRingingStrength;
    /**
     * Starts empty so the first client tick always sees a language change and saves the config
     * once.
     */
    private static String lastConfigLanguage = "";

    private NeoForgeClientBlastEffects() {
    }

    /**
     * Entry point for a blast message; the payload position is passed on to the suppressor before
     * the level check, so it is recorded even when no world is loaded.
     */
    public static void receive(NeoForgeBlastPayload payload) {
        NeoForgeVanillaExplosionSuppressor.mark(payload.x(), payload.y(), payload.z());
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }
        double distance = minecraft.player.position().distanceTo(new Vec3(payload.x(), payload.y(), payload.z()));
        // Sound reaches the player after the travel time through air or water.
        float soundSpeed = payload.underwater() ? WATER_SOUND_SPEED_BLOCKS_PER_TICK : AIR_SOUND_SPEED_BLOCKS_PER_TICK;
        // With sound delay on, a blast 100 blocks away in air arrives after ceil(100 / 17.15) = 6
        // ticks; underwater the same distance gives ceil(100 / 74) = 2 ticks. With it off, arrival
        // happens on the first tick.
        int arrivalDelay = ZenvofenCore.config().enableSoundDelay()
            ? Math.max(0, (int) Math.ceil(distance / soundSpeed))
            : 0;
        // The sand flag comes from the payload or from a local block scan, and is fixed for the
        // blast's lifetime so later ticks skip the scan.
        ACTIVE.add(new ActiveBlast(payload, clientTick, arrivalDelay, false, payload.sandy() || isSandBlast(minecraft, payload)));
        spawnInitialBurst(minecraft, payload, distance);
    }

    /**
     * Runs after every client tick: syncs the config language, advances the tick counter, steps
     * every active blast and then counts down the shared effect timers.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        String language = minecraft.options.languageCode;
        // Only a change of the game language triggers the config save, not every tick.
        if (!language.equals(lastConfigLanguage)) {
            lastConfigLanguage = language;
            ZenvofenConfigIO.setPreferredLanguage(language);
            ZenvofenCore.platform().saveConfig(ZenvofenCore.config());
        }
        clientTick++;
        // Leaving the world drops all blasts and stops shakes and concussion so nothing carries
        // into the next world; ear-ringing and heartbeat counters are not reset here.
        if (minecraft.level == null || minecraft.player == null) {
            ACTIVE.clear();
            shakeTicks = 0;
            collapseShakeTicks = 0;
            collapseShakeIntensity = 0.0F;
            concussionTicks = 0;
            concussionLevel = 0.0F;
            return;
        }

        Iterator<ActiveBlast> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            ActiveBlast active = iterator.next();
            // Age is measured from the tick the blast was received, so all effect schedules below
            // start at zero on that tick.
            long age = clientTick - active.startTick;
            // The ring is emitted until it could reach the blast radius plus 4 ticks, capped at
            // 45: radius 10 and wave speed 2.5 give 10 / 2.5 + 4 = 8 ticks.
            if (ZenvofenCore.config().enableShockwave() && age <= Math.min(45.0F, active.payload.radius() / ringSpeed(active.payload) + 4.0F)) {
                spawnShockwaveRing(minecraft, active.payload, age);
            }
            if (ZenvofenCore.config().enableSmoke()) {
                spawnPlume(minecraft, active.payload, age);
            }
            if (active.sandBlast) {
                spawnSandFog(minecraft, active.payload, age);
            }
            if (ZenvofenCore.config().enableFireFragments()) {
                spawnDebris(minecraft, active.payload, age);
            }

            // Arrival, echo and aftermath each fire once, guarded by their flags; echo waits 7
            // ticks and aftermath 13 ticks after arrival, so with a 6-tick delay they play at ages
            // 6, 13 and 19.
            if (!active.arrived && age >= active.arrivalDelay) {
                active.arrived = true;
                applyArrival(minecraft, active.payload);
            }
            if (active.arrived && !active.echoPlayed && age >= active.arrivalDelay + 7) {
                active.echoPlayed = true;
                playEcho(minecraft, active.payload);
            }
            if (active.arrived && !active.aftermathPlayed && age >= active.arrivalDelay + 13) {
                active.aftermathPlayed = true;
                playAftermath(minecraft, active.payload);
            }

            // Sand blasts live longer because their fog lasts 190 scaled ticks against 110 for
            // plain smoke.
            int visualLifetime = active.sandBlast
                ? Math.round(190 * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier())
                : Math.round(110 * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier());
            // The blast is kept at least 135 ticks past arrival, so with a lifetime multiplier of
            // 1 a plain blast ends at arrivalDelay + 135 and a sand blast at arrivalDelay + 190.
            if (age > active.arrivalDelay + Math.max(135, visualLifetime)) {
                iterator.remove();
            }
        }

        // Countdowns happen after effects are applied, so a shake set this tick is still at full
        // length for the frames that follow.
        if (shakeTicks > 0) {
            shakeTicks--;
        }
        if (collapseShakeTicks > 0) {
            collapseShakeTicks--;
        }
        tickConcussion(minecraft);
        tickEarRinging(minecraft);
    }

    /**
     * Adds shake, collapse shake and concussion sway to the camera angles every frame; each axis
     * uses different frequencies and weights so yaw, pitch and roll do not move in step.
     */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The partial tick lets the waves move smoothly between client ticks instead of jumping
        // once per tick.
        float partialTick = (float) event.getPartialTick();
        event.setYaw(event.getYaw() + sampleShake(partialTick, 0.83F) + sampleCollapseShake(partialTick, 0.17F, 0.0F) + concussionSway(partialTick, 0.31F));
        event.setPitch(event.getPitch() + sampleShake(partialTick, 1.21F) * 0.72F + sampleCollapseShake(partialTick, 0.13F, 1.4F) * 1.25F + concussionSway(partialTick, 0.23F) * 0.62F);
        event.setRoll(event.getRoll() + sampleShake(partialTick, 0.61F) * 0.32F + sampleCollapseShake(partialTick, 0.1F, 2.2F) * 0.18F);
    }

    /**
     * Narrows the field of view with concussion strength plus a slow pulse: strength 1 gives 1 -
     * 0.16 = 0.84 plus or minus 0.008, and the result never leaves 0.78 to 1.0.
     */
    public static float fovMultiplier() {
        float strength = concussionStrength();
        float pulse = (float) Math.sin(clientTick * 0.22) * strength * 0.008F;
        return Mth.clamp(1.0F - strength * 0.16F + pulse, 0.78F, 1.0F);
    }

    /**
     * Returns 0 when the blur option is off, otherwise the current faded concussion strength.
     */
    public static float concussionBlurStrength() {
        return ZenvofenCore.config().advancedEffects().enableConcussionBlur() ? concussionStrength() : 0.0F;
    }

    /**
     * Applies shake and concussion for a structural collapse; an active effect is only ever
     * lengthened or strengthened, never shortened by a weaker event.
     */
    public static void applyCollapseTrauma(float intensity, long seed) {
        AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();
        // Strength never drops below 0.12, so even a zero intensity still yields a small
        // concussion when concussion effects are enabled.
        float strength = Mth.clamp(intensity * advanced.concussionIntensity(), 0.12F, 1.35F);
        if (ZenvofenCore.config().enableCameraShake()) {
            // A shake that has already ended contributes 0, so its old intensity is not kept;
            // otherwise the stronger of old and new wins.
            collapseShakeIntensity = Math.max(collapseShakeTicks > 0 ? collapseShakeIntensity : 0.0F, Mth.clamp(intensity * 0.68F * advanced.cameraShakeIntensity(), 0.08F, 2.2F));
            // Length grows with intensity: intensity 1 gives 24 + 24 = 48 ticks, and the result
            // stays within 24 to 76.
            collapseShakeTotalTicks = Math.max(collapseShakeTicks > 0 ? collapseShakeTotalTicks : 0, Mth.clamp(24 + (int) (intensity * 24.0F), 24, 76));
            collapseShakeTicks = Math.max(collapseShakeTicks, collapseShakeTotalTicks);
            // Replacing the seed shifts the rumble's phase to the new collapse.
            collapseShakeSeed = seed;
        }
        if (advanced.enableConcussionEffects()) {
            int duration = ConcussionSystem.collapseDurationTicks(strength, advanced);
            concussionLevel = Math.max(concussionLevel, strength);
            concussionTotalTicks = Math.max(concussionTicks > 0 ? concussionTotalTicks : 0, duration);
            concussionTicks = Math.max(concussionTicks, duration);
            // Pulls the next heartbeat to at most 2 ticks away so the heartbeat starts almost at
            // once.
            heartbeatCooldown = Math.min(heartbeatCooldown, 2);
        }
    }

    /**
     * Normal blast shake: two sine waves at a 2.7 : 5.3 ratio, the faster at 0.45 weight, scaled
     * by intensity and a decay.
     */
    private static float sampleShake(float partialTick, float frequency) {
        if (shakeTicks <= 0) {
            return 0.0F;
        }
        // Decay stays 1 while 18 or more ticks remain, then falls linearly, e.g. 9 ticks left
        // gives 0.5.
        float decay = Math.min(1.0F, shakeTicks / 18.0F);
        // The low 10 bits of the seed (0 to 1023) offset the phase by up to about 17.4, so
        // different blasts shake differently.
        double t = (clientTick + partialTick) * frequency + (shakeSeed & 1023L) * 0.017;
        return (float) ((Math.sin(t * 2.7) + Math.sin(t * 5.3) * 0.45) * shakeIntensity * decay);
    }

    /**
     * Collapse shake: a slow rumble of three sine waves under a smoothstep fade, plus a sharp
     * impact term near the start.
     */
    private static float sampleCollapseShake(float partialTick, float frequency, float phase) {
        if (collapseShakeTicks <= 0 || collapseShakeTotalTicks <= 0) {
            return 0.0F;
        }
        float remaining = Mth.clamp((float) collapseShakeTicks / collapseShakeTotalTicks, 0.0F, 1.0F);
        // Smoothstep r² (3 - 2r): at half the ticks left the envelope is 0.25 × 2 = 0.5, easing to
        // 0 with no abrupt end.
        float envelope = remaining * remaining * (3.0F - 2.0F * remaining);
        double t = (clientTick + partialTick) * frequency + (collapseShakeSeed & 1023L) * 0.009;
        double rumble = Math.sin(t + phase) + Math.sin(t * 0.43 + phase * 0.7) * 0.42 + Math.sin(t * 2.15 + phase * 1.3) * 0.12;
        // The impact term rises from 0 to 1 while remaining falls from 1 to 0.78, then drops to 0,
        // giving a short jolt in the first 22 percent of the shake.
        double impact = remaining > 0.78 ? ((1.0 - remaining) / 0.22) : 0.0;
        return (float) ((rumble * 0.52 + impact * Math.sin(t * 2.8 + phase) * 0.20) * collapseShakeIntensity * envelope);
    }

    /**
     * Slow swaying of yaw and pitch during concussion, proportional to its current faded strength.
     */
    private static float concussionSway(float partialTick, float frequency) {
        float strength = concussionStrength();
        if (strength <= 0.0F) {
            return 0.0F;
        }
        // Reuses the normal shake seed, masked to 0 to 511, for its phase offset.
        double t = (clientTick + partialTick) * frequency + (shakeSeed & 511L) * 0.013;
        return (float) (Math.sin(t) * 2.3 + Math.sin(t * 0.47) * 1.15) * strength;
    }

    /**
     * Fades the concussion peak with the same smoothstep on remaining/total ticks; a level of 1.0
     * at half time gives 0.5.
     */
    private static float concussionStrength() {
        if (concussionTicks <= 0 || concussionTotalTicks <= 0) {
            return 0.0F;
        }
        float remaining = Mth.clamp((float) concussionTicks / concussionTotalTicks, 0.0F, 1.0F);
        return concussionLevel * remaining * remaining * (3.0F - 2.0F * remaining);
    }

    /**
     * Counts the concussion down once per tick and plays heartbeats; when it has run out, the
     * level is cleared so a later concussion starts from zero.
     */
    private static void tickConcussion(Minecraft minecraft) {
        if (concussionTicks <= 0) {
            concussionLevel = 0.0F;
            return;
        }
        float strength = concussionStrength();
        // The cooldown keeps decreasing below zero while beats are suppressed, so a beat plays as
        // soon as strength and settings allow.
        heartbeatCooldown--;
        if (heartbeatCooldown <= 0 && ZenvofenCore.config().advancedEffects().enableHeartbeat() && strength > 0.18F) {
            minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
                NeoForgeSounds.HEARTBEAT, SoundSource.PLAYERS, 0.14F + strength * 0.50F, 0.86F + (1.0F - strength) * 0.10F, false);
            // Stronger concussion beats faster: strength 1 gives 25 - 10 = 15 ticks, and the
            // interval stays within 13 to 25.
            heartbeatCooldown = Mth.clamp(25 - (int) (strength * 10.0F), 13, 25);
        }
        concussionTicks--;
    }

    /**
     * Runs when the sound reaches the player: sets shake and concussion from distance-scaled
     * intensity, then plays the blast sounds.
     */
    private static void applyArrival(Minecraft minecraft, NeoForgeBlastPayload payload) {
        double distance = minecraft.player.position().distanceTo(new Vec3(payload.x(), payload.y(), payload.z()));
        // Near falloff reaches 0 at max(12, 4.5 × radius): radius 4 gives 18 blocks, so a player 9
        // blocks away gets 0.5.
        float nearFalloff = Mth.clamp(1.0F - (float) (distance / Math.max(12.0, payload.radius() * 4.5)), 0.0F, 1.0F);
        // Audible range grows by 82 blocks per unit of power above 280, capped at 2048; power 4
        // gives 608 blocks.
        double audibleRange = Math.min(2048.0, 280.0 + payload.power() * 82.0);
        float soundFalloff = (float) Math.pow(Mth.clamp(1.0 - distance / audibleRange, 0.0, 1.0), 0.55);
        // Power 4 at a falloff of 0.5 gives 4 × 0.38 × 0.5 = 0.76; intensity is capped at 7.
        float intensity = Mth.clamp(payload.power() * 0.38F * nearFalloff, 0.0F, 7.0F);
        AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();

        if (ZenvofenCore.config().enableCameraShake()) {
            float cameraIntensity = intensity * advanced.cameraShakeIntensity();
            // As with collapse shake, a finished shake's intensity is ignored and otherwise the
            // stronger one wins.
            shakeIntensity = Math.max(shakeTicks > 0 ? shakeIntensity : 0.0F, cameraIntensity);
            // Length is 8 ticks plus 5 per unit of camera intensity: intensity 2 gives 18 ticks.
            shakeTicks = Math.max(shakeTicks, 8 + (int) (cameraIntensity * 5.0F));
            shakeSeed = payload.seed();
        }
        applyConcussion(intensity);

        // Base loudness follows power^0.72: power 4 gives 0.65 + 2.71 × 0.34 ≈ 1.57, within 0.72
        // to 4.2; sound falloff never cuts it below 4.5 percent.
        float volume = Mth.clamp(0.65F + (float) Math.pow(payload.power(), 0.72) * 0.34F, 0.72F, 4.2F) * Math.max(0.045F, soundFalloff) * advanced.soundIntensity();
        volume *= profile(payload).soundMultiplier();
        // Bigger blasts sound lower: power 10 gives 0.82 - 0.12 = 0.70; underwater is always 0.45.
        float pitch = payload.underwater() ? 0.45F : Mth.clamp(0.82F - payload.power() * 0.012F, 0.50F, 0.90F);
        // Without custom sounds only the vanilla explosion plays, and ear ringing is skipped
        // because the method returns before it.
        if (!advanced.enableCustomExplosionSounds()) {
            minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, volume, pitch, false);
            return;
        }
        // A muffled blast lowers the crack to 0.20 volume and swaps the boom for the indoor
        // variant at reduced pitch.
        boolean muffled = isMuffled(minecraft, payload);
        minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
            NeoForgeSounds.BLAST_CRACK, SoundSource.BLOCKS, volume * (muffled ? 0.20F : 0.68F), pitch + (muffled ? -0.16F : 0.08F), false);
        minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
            muffled ? NeoForgeSounds.BLAST_INDOOR : NeoForgeSounds.BLAST_BOOM, SoundSource.BLOCKS,
            volume * (muffled ? 0.86F : 1.0F), pitch * (muffled ? 0.72F : 1.0F), false);
        // The extra rumble layer plays only from power 3 upward.
        if (payload.power() >= 3.0F) {
            minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
                NeoForgeSounds.BLAST_RUMBLE, SoundSource.BLOCKS, volume * 0.82F, pitch * 0.88F, false);
        }
        // Ear ringing needs intensity above 1.25 and a player within 46 blocks.
        if (ZenvofenCore.config().enableEarRinging() && intensity > 1.25F && distance < 46.0) {
            startEarRinging(minecraft, intensity);
        }
    }

    /**
     * Ringing strength is intensity / 5 within 0.2 to 1: intensity 2.5 gives 0.5. Existing ringing
     * only ever gets longer or stronger.
     */
    private static void startEarRinging(Minecraft minecraft, float intensity) {
        earRingingStrength = Math.max(earRingingStrength, Mth.clamp(intensity / 5.0F, 0.20F, 1.0F));
        earRingingTicks = Math.max(earRingingTicks, ConcussionSystem.ringingDurationTicks(earRingingStrength, ZenvofenCore.config().advancedEffects()));
        // Setting the cooldown to 0 and ticking at once makes the first ring play immediately
        // instead of after a cooldown.
        earRingingCooldown = 0;
        tickEarRinging(minecraft);
    }

    /**
     * Plays a ring every 42 ticks while ticks remain; stronger ringing is louder and slightly
     * lower in pitch.
     */
    private static void tickEarRinging(Minecraft minecraft) {
        if (earRingingTicks <= 0) {
            earRingingStrength = 0.0F;
            return;
        }
        earRingingCooldown--;
        if (earRingingCooldown <= 0) {
            minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
                NeoForgeSounds.EAR_RING, SoundSource.AMBIENT, 0.18F + earRingingStrength * 0.52F, 1.02F - earRingingStrength * 0.14F, false);
            earRingingCooldown = 42;
        }
        earRingingTicks--;
    }

    /**
     * Blast concussion starts above an arrival intensity of 0.72 and reaches full strength at
     * 5.02; intensity 2.87 gives (2.87 - 0.72) / 4.3 = 0.5, before the config scale.
     */
    private static void applyConcussion(float arrivalIntensity) {
        AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();
        if (!advanced.enableConcussionEffects()) {
            return;
        }
        float strength = Mth.clamp((arrivalIntensity - 0.72F) / 4.3F, 0.0F, 1.0F) * advanced.concussionIntensity();
        strength = Mth.clamp(strength, 0.0F, 1.35F);
        // Strengths below 0.08 are ignored so faint blasts cause no concussion at all.
        if (strength < 0.08F) {
            return;
        }
        int duration = ConcussionSystem.blastDurationTicks(strength, advanced);
        concussionLevel = Math.max(concussionLevel, strength);
        // The total length is only reset when no concussion is active, keeping the fade consistent
        // with the ticks still remaining.
        concussionTotalTicks = Math.max(concussionTicks > 0 ? concussionTotalTicks : 0, duration);
        concussionTicks = Math.max(concussionTicks, duration);
        heartbeatCooldown = Math.min(heartbeatCooldown, 3);
    }

    /**
     * A blast counts as muffled when it is underwater, when a block lies between the eyes and the
     * blast, or when the blast position has no sky access.
     */
    private static boolean isMuffled(Minecraft minecraft, NeoForgeBlastPayload payload) {
        Vec3 origin = minecraft.player.getEyePosition();
        Vec3 target = new Vec3(payload.x(), payload.y(), payload.z());
        HitResult hit = minecraft.level.clip(new ClipContext(origin, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, minecraft.player));
        // The hit must be more than 1.2 blocks short of the blast, so blocks right at the blast
        // point do not count as cover.
        boolean occluded = hit.getType() != HitResult.Type.MISS && origin.distanceTo(hit.getLocation()) + 1.2 < origin.distanceTo(target);
        boolean indoorSource = !minecraft.level.canSeeSky(BlockPos.containing(target));
        return payload.underwater() || occluded || indoorSource;
    }

    /**
     * Distant echo: only between 24 blocks and the audible range, and only with custom sounds
     * enabled.
     */
    private static void playEcho(Minecraft minecraft, NeoForgeBlastPayload payload) {
        if (!ZenvofenCore.config().advancedEffects().enableCustomExplosionSounds()) {
            return;
        }
        double distance = minecraft.player.position().distanceTo(new Vec3(payload.x(), payload.y(), payload.z()));
        double audibleRange = Math.min(2048.0, 280.0 + payload.power() * 82.0);
        if (distance < 24.0 || distance > audibleRange) {
            return;
        }
        // Volume falls with distance past 42 blocks: power 4 at 84 blocks gives 4 × 0.055 / 2 =
        // 0.11, within 0.08 to 0.65.
        float volume = (float) Mth.clamp(payload.power() * 0.055 / Math.max(1.0, distance / 42.0), 0.08, 0.65)
            * ZenvofenCore.config().advancedEffects().soundIntensity();
        minecraft.level.playLocalSound(minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ(),
            NeoForgeSounds.BLAST_ECHO, SoundSource.BLOCKS, volume, 0.72F, false);
    }

    /**
     * Fire crackle at the blast position for strong dry blasts (power 4.5 or more) when fire
     * fragments are enabled.
     */
    private static void playAftermath(Minecraft minecraft, NeoForgeBlastPayload payload) {
        if (!ZenvofenCore.config().enableFireFragments() || payload.underwater() || payload.power() < 4.5F) {
            return;
        }
        minecraft.level.playLocalSound(payload.x(), payload.y(), payload.z(),
            NeoForgeSounds.FIRE_CRACKLE, SoundSource.BLOCKS, Mth.clamp(payload.power() * 0.055F, 0.15F, 0.75F), 0.90F, false);
    }

    /**
     * Immediate flash on receipt, before the sound delay: core particles, sparks and ground dust,
     * skipped beyond max(320, configured visual distance).
     */
    private static void spawnInitialBurst(Minecraft minecraft, NeoForgeBlastPayload payload, double distance) {
        if (distance > Math.max(320, ZenvofenCore.config().visualEffectDistance())) {
            return;
        }
        // Seeding from the payload makes the burst pattern repeat for the same blast; the same
        // random continues into the ground dust.
        RandomSource random = RandomSource.create(payload.seed());
        float dynamicIntensity = ZenvofenCore.config().advancedEffects().explosionDynamicIntensity();
        // fireScale 1 with power 4 and dynamic intensity 1 gives (3 + 3.4) = 6 core particles; the
        // cap is 20 within 120 blocks and 8 beyond, the floor 2.
        float fireScale = Mth.clamp(0.55F + profile(payload).fireMultiplier(), 0.35F, 2.4F);
        int coreCount = Mth.clamp((int) ((3.0F + payload.power() * 0.85F) * dynamicIntensity * fireScale), 2, distance > 120.0 ? 8 : 20);
        for (int i = 0; i < coreCount; i++) {
            Vec3 direction = randomDirection(random, 0.72);
            double speed = 0.035 + random.nextDouble() * Math.min(0.34, payload.power() * 0.035);
            minecraft.level.addParticle(payload.underwater() ? ParticleTypes.BUBBLE : NeoForgeParticles.BLAST_CORE.get(),
                payload.x() + direction.x * 0.25,
                payload.y() + direction.y * 0.25,
                payload.z() + direction.z * 0.25,
                direction.x * speed, direction.y * speed + 0.045, direction.z * speed);
        }
        // Power 4 gives 10 + 12 = 22 sparks; at least 12, and at most 64 close up or 22 beyond 120
        // blocks. Sparks alternate flame and electric spark.
        int sparkCount = Mth.clamp((int) ((10.0F + payload.power() * 3.0F) * dynamicIntensity), 12, distance > 120.0 ? 22 : 64);
        for (int i = 0; i < sparkCount; i++) {
            Vec3 direction = randomDirection(random, 0.50);
            double speed = 0.16 + random.nextDouble() * Math.min(1.0, payload.power() * 0.095);
            minecraft.level.addParticle(payload.underwater() ? ParticleTypes.BUBBLE : (i % 2 == 0 ? ParticleTypes.FLAME : ParticleTypes.ELECTRIC_SPARK),
                payload.x(), payload.y(), payload.z(), direction.x * speed, direction.y * speed + 0.06, direction.z * speed);
        }
        spawnGroundDustBurst(minecraft, payload, random, dynamicIntensity, distance);
    }

    /**
     * Ground dust ring thrown outward from the surface around the blast, coloured by the block
     * under each particle.
     */
    private static void spawnGroundDustBurst(Minecraft minecraft, NeoForgeBlastPayload payload, RandomSource random,
                                             float dynamicIntensity, double distance) {
        if (payload.underwater() || distance > Math.max(320, ZenvofenCore.config().visualEffectDistance())) {
            return;
        }
        if (!ZenvofenCore.config().advancedEffects().enableMaterialDust()) {
            return;
        }
        float sandScale = isSandBlast(minecraft, payload) ? ZenvofenCore.config().advancedEffects().sandDustMultiplier() : 1.0F;
        // Beyond 96 blocks only 2 to 8 cheap particles are made; closer, power 4 gives 12 + 16.8 =
        // 28, scaled by dynamic intensity and sand multiplier.
        int count = distance > 96.0
            ? Mth.clamp((int) (2.0F + payload.power() * 0.20F), 2, 8)
            : Mth.clamp((int) ((12.0F + payload.power() * 4.20F) * dynamicIntensity * sandScale), 12, distance > 100.0 ? 48 : 150);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double radius = 0.4 + random.nextDouble() * Math.max(1.8, payload.power() * 0.65);
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            // Far away the blast height replaces the heightmap lookup to save work.
            int surfaceY = distance > 96.0
                ? Mth.floor(payload.y())
                : minecraft.level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
            BlockPos ground = new BlockPos(Mth.floor(x), surfaceY - 1, Mth.floor(z));
            boolean sand = minecraft.level.getBlockState(ground).is(BlockTags.SAND);
            double speed = 0.06 + random.nextDouble() * (sand ? 0.30 : 0.20);
            double vx = Math.cos(angle) * speed;
            double vy = 0.08 + random.nextDouble() * (sand ? 0.32 : 0.20);
            double vz = Math.sin(angle) * speed;
            // Three tiers: beyond 96 blocks distant particle types, 32 to 96 always-visible
            // particles, and within 32 normal particles.
            if (distance > 96.0) {
                minecraft.level.addAlwaysVisibleParticle(sand ? NeoForgeParticles.DISTANT_SAND_DUST.get() : NeoForgeParticles.DISTANT_COLLAPSE_DUST.get(),
                    x, surfaceY + 0.08, z, vx * 0.35, vy * 0.60, vz * 0.35);
            } else if (distance > 32.0) {
                minecraft.level.addAlwaysVisibleParticle(sand ? NeoForgeParticles.SAND_DUST.get() : materialDust(minecraft, ground.getX(), ground.getY(), ground.getZ()),
                    x, surfaceY + 0.08, z, vx, vy, vz);
            } else {
                if (sand) {
                    minecraft.level.addParticle(NeoForgeParticles.SAND_DUST.get(), x, surfaceY + 0.08, z, vx, vy, vz);
                } else {
                    minecraft.level.addParticle(materialDust(minecraft, ground.getX(), ground.getY(), ground.getZ()), x, surfaceY + 0.08, z, vx, vy, vz);
                }
            }
            // On sand every even-indexed particle adds a second, faster and higher dust puff.
            if (sand && (i & 1) == 0) {
                if (distance > 32.0) {
                    minecraft.level.addAlwaysVisibleParticle(NeoForgeParticles.SAND_DUST.get(), x, surfaceY + 0.16, z,
                        Math.cos(angle) * speed * 1.25, 0.15 + random.nextDouble() * 0.35, Math.sin(angle) * speed * 1.25);
                } else {
                    minecraft.level.addParticle(NeoForgeParticles.SAND_DUST.get(), x, surfaceY + 0.16, z,
                        Math.cos(angle) * speed * 1.25, 0.15 + random.nextDouble() * 0.35, Math.sin(angle) * speed * 1.25);
                }
            }
        }
    }

    /**
     * Rising smoke column, emitted every 2 ticks close up and every 5 ticks beyond 96 blocks, for
     * up to 110 scaled ticks after the first tick.
     */
    private static void spawnPlume(Minecraft minecraft, NeoForgeBlastPayload payload, long age) {
        int maxAge = Math.round(110 * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier());
        if (payload.underwater() || age < 1 || age > maxAge) {
            return;
        }
        double distanceSq = minecraft.player.distanceToSqr(payload.x(), payload.y(), payload.z());
        double visibleDistance = Math.max(320, ZenvofenCore.config().visualEffectDistance());
        if (distanceSq > visibleDistance * visibleDistance) {
            return;
        }
        boolean distant = distanceSq > 96.0 * 96.0;
        boolean forceVisible = distanceSq > 32.0 * 32.0;
        if (age % (distant ? 5 : 2) != 0) {
            return;
        }
        // Mixing age into the seed gives each emission tick its own pattern while staying
        // repeatable.
        RandomSource random = RandomSource.create(payload.seed() + age * -7046029254386353131L);
        // Scale power / 4 times the profile smoke factor stays within 0.5 to 6.
        float scale = Mth.clamp((payload.power() / 4.0F) * profile(payload).smokeMultiplier(), 0.5F, 6.0F);
        int count = distant
            ? Mth.clamp(1 + (int) (scale * 0.35F), 1, 4)
            : (distanceSq > 120.0 * 120.0 ? 2 : Mth.clamp((int) ((1.0F + scale * 0.8F) * ZenvofenCore.config().advancedEffects().smokeIntensity() * ZenvofenCore.config().advancedEffects().explosionSmokeMultiplier()), 3, 28));
        // Height climbs with age up to a cap: scale 1 at age 20 gives 20 × 0.115 = 2.3 blocks; the
        // cap is 11 + 3.8 × scale.
        double rise = Math.min(age * (0.095 + scale * 0.020), 11.0 + scale * 3.8);
        double spread = Math.min(0.55 + age * 0.050, 3.2 + scale * 1.05);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The square root spreads points evenly over the disc area instead of bunching at the
            // centre.
            double radius = Math.sqrt(random.nextDouble()) * spread;
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            double y = payload.y() + rise + random.nextGaussian() * 0.45;
            double vx = Math.cos(angle) * 0.014 + random.nextGaussian() * 0.012;
            double vy = 0.025 + random.nextDouble() * 0.034;
            double vz = Math.sin(angle) * 0.014 + random.nextGaussian() * 0.012;
            if (distant) {
                minecraft.level.addAlwaysVisibleParticle(NeoForgeParticles.DISTANT_SMOKE.get(), x, y, z, vx * 0.50, vy * 0.70, vz * 0.50);
            } else if (forceVisible) {
                minecraft.level.addAlwaysVisibleParticle(NeoForgeParticles.BLAST_SMOKE.get(), x, y, z, vx, vy, vz);
            } else {
                minecraft.level.addParticle(NeoForgeParticles.BLAST_SMOKE.get(), x, y, z, vx, vy, vz);
            }
            // For the first 22 ticks one particle per emission also gets a glowing core just below
            // it.
            if (age < 22 && i == 0) {
                minecraft.level.addParticle(NeoForgeParticles.BLAST_CORE.get(), x, y - 0.4, z, 0.0, 0.025, 0.0);
            }
        }
    }

    /**
     * Burning fragments and ash thrown out on even ticks up to age 28, only within 150 blocks.
     */
    private static void spawnDebris(Minecraft minecraft, NeoForgeBlastPayload payload, long age) {
        if (payload.underwater() || age > 28 || age % 2 != 0) {
            return;
        }
        if (minecraft.player.distanceToSqr(payload.x(), payload.y(), payload.z()) > 150.0 * 150.0) {
            return;
        }
        RandomSource random = RandomSource.create(payload.seed() ^ age * 7146057691288625177L);
        // Power 10 with debris factor 1 gives 14 particles, kept within 4 to 34; even indexes are
        // fire fragments, odd ones ash.
        int count = Mth.clamp((int) (payload.power() * 1.45F * profile(payload).debrisMultiplier()), 4, 34);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double speed = 0.16 + random.nextDouble() * Math.min(0.65, payload.power() * 0.06);
            minecraft.level.addParticle(i % 2 == 0 ? NeoForgeParticles.FIRE_FRAGMENT.get() : ParticleTypes.ASH,
                payload.x(), payload.y() + 0.2, payload.z(),
                Math.cos(angle) * speed,
                0.13 + random.nextDouble() * 0.28,
                Math.sin(angle) * speed);
        }
    }

    /**
     * Expanding ring at age × ring speed, drawn until it passes the blast radius.
     */
    private static void spawnShockwaveRing(Minecraft minecraft, NeoForgeBlastPayload payload, long age) {
        double radius = age * ringSpeed(payload);
        if (radius <= 0.2 || radius > payload.radius()) {
            return;
        }
        // Points grow with ring size, from 10 to 72; stepping by 2 below emits only half of them.
        int points = Mth.clamp((int) (radius * 1.65 * ZenvofenCore.config().advancedEffects().shockwaveVisualIntensity()), 10, 72);
        // The seed's low byte (0 to 255) turns into a start angle from 0 to about 6.26 radians, so
        // rings do not line up between blasts.
        double phase = (payload.seed() & 255L) * 0.0245436926;
        for (int i = 0; i < points; i += 2) {
            double angle = phase + (Math.PI * 2.0 * i / points);
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            int surfaceY = minecraft.level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(x), Mth.floor(z));
            // The ring follows the terrain when the surface is within 20 blocks of the blast
            // height; otherwise it stays at blast height.
            double y = Math.abs(surfaceY - payload.y()) < 20.0 ? surfaceY + 0.12 : payload.y() + 0.15;
            minecraft.level.addParticle(payload.underwater() ? ParticleTypes.BUBBLE : NeoForgeParticles.BLAST_WAVE.get(),
                x, y, z, Math.cos(angle) * 0.11, 0.018, Math.sin(angle) * 0.11);
            BlockPos ground = new BlockPos(Mth.floor(x), surfaceY - 1, Mth.floor(z));
            boolean sand = minecraft.level.getBlockState(ground).is(BlockTags.SAND);
            // Dust trails behind the ring on every sand point and on every fourth point elsewhere.
            if (!payload.underwater() && (sand || i % 4 == 0)) {
                if (sand) {
                    minecraft.level.addParticle(NeoForgeParticles.SAND_DUST.get(),
                        x - Math.cos(angle) * 0.35, y + 0.04, z - Math.sin(angle) * 0.35,
                        Math.cos(angle) * 0.085, 0.085, Math.sin(angle) * 0.085);
                } else {
                    minecraft.level.addParticle(materialDust(minecraft, ground.getX(), ground.getY(), ground.getZ()),
                        x - Math.cos(angle) * 0.35, y + 0.04, z - Math.sin(angle) * 0.35,
                        Math.cos(angle) * 0.050, 0.040, Math.sin(angle) * 0.050);
                }
                if (sand && i % 4 == 0) {
                    minecraft.level.addParticle(NeoForgeParticles.SAND_DUST.get(),
                        x, y + 0.12, z, Math.cos(angle) * 0.12, 0.16, Math.sin(angle) * 0.12);
                }
            }
        }
    }

    /**
     * Ring speed in blocks per tick, limited to 1.8 to 3.8 whatever the payload says.
     */
    private static float ringSpeed(NeoForgeBlastPayload payload) {
        return Mth.clamp(payload.waveSpeed(), 1.8F, 3.8F);
    }

    /**
     * Looks for sand near the blast: the five blocks from 2 below to 2 above it, the surface block
     * above it, then surface blocks on a 3 × 3 grid spaced 3 blocks apart; the first sand block
     * found returns true.
     */
    private static boolean isSandBlast(Minecraft minecraft, NeoForgeBlastPayload payload) {
        int x = Mth.floor(payload.x());
        int z = Mth.floor(payload.z());
        int centerY = Mth.floor(payload.y());
        for (int dy = -2; dy <= 2; dy++) {
            if (minecraft.level.getBlockState(new BlockPos(x, centerY + dy, z)).is(BlockTags.SAND)) {
                return true;
            }
        }
        int y = minecraft.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
        if (minecraft.level.getBlockState(new BlockPos(x, y, z)).is(BlockTags.SAND)) {
            return true;
        }
        for (int dx = -3; dx <= 3; dx += 3) {
            for (int dz = -3; dz <= 3; dz += 3) {
                int sy = minecraft.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x + dx, z + dz) - 1;
                if (minecraft.level.getBlockState(new BlockPos(x + dx, sy, z + dz)).is(BlockTags.SAND)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Low drifting sand fog for sand blasts, from age 2 up to 190 scaled ticks, emitted every 6
     * ticks past 96 blocks and every 2 ticks closer.
     */
    private static void spawnSandFog(Minecraft minecraft, NeoForgeBlastPayload payload, long age) {
        int lifetime = Math.round(190 * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier());
        if (age < 2 || age > lifetime) {
            return;
        }
        double distanceSq = minecraft.player.distanceToSqr(payload.x(), payload.y(), payload.z());
        double visibleDistance = Math.max(360, ZenvofenCore.config().visualEffectDistance());
        if (distanceSq > visibleDistance * visibleDistance) {
            return;
        }
        boolean distant = distanceSq > 96.0 * 96.0;
        boolean forceVisible = distanceSq > 32.0 * 32.0;
        if (age % (distant ? 6 : 2) != 0) {
            return;
        }
        RandomSource random = RandomSource.create(payload.seed() ^ age * -3335678366873096957L);
        float multiplier = ZenvofenCore.config().advancedEffects().sandDustMultiplier();
        // Close up, power 4 with multiplier 1 gives 2 + 2.2 = 4 particles, kept within 3 to 28;
        // far away 2 to 5.
        int count = distant ? Mth.clamp((int) (1.0F + payload.power() * 0.22F), 2, 5) : Mth.clamp((int) ((2.0F + payload.power() * 0.55F) * multiplier), 3, 28);
        // The fog widens by 0.07 blocks per tick from 1 block, but never past 1.8 times the blast
        // radius.
        double spread = Math.min(payload.radius() * 1.8, 1.0 + age * 0.07);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double radius = Math.sqrt(random.nextDouble()) * spread;
            double x = payload.x() + Math.cos(angle) * radius;
            double y = payload.y() + 0.15 + random.nextDouble() * (distant ? 4.5 : 2.3);
            double z = payload.z() + Math.sin(angle) * radius;
            double vx = Math.cos(angle) * 0.065 + random.nextGaussian() * 0.014;
            double vy = 0.012 + random.nextDouble() * 0.012;
            double vz = Math.sin(angle) * 0.065 + random.nextGaussian() * 0.014;
            if (distant) {
                minecraft.level.addAlwaysVisibleParticle(NeoForgeParticles.DISTANT_SAND_DUST.get(), x, y, z, vx * 0.42, vy, vz * 0.42);
            } else if (forceVisible) {
                minecraft.level.addAlwaysVisibleParticle(NeoForgeParticles.SAND_DUST.get(), x, y, z, vx, vy, vz);
            } else {
                minecraft.level.addParticle(NeoForgeParticles.SAND_DUST.get(), x, y, z, vx, vy, vz);
            }
        }
    }

    /**
     * Dust colour by block tag, first match wins: sand, dirt, logs or planks, pickaxe blocks, then
     * a neutral brown.
     */
    private static DustParticleOptions materialDust(Minecraft minecraft, int x, int y, int z) {
        BlockState state = minecraft.level.getBlockState(new BlockPos(x, y, z));
        Vector3f color;
        if (state.is(BlockTags.SAND)) {
            color = new Vector3f(0.76F, 0.67F, 0.43F);
        } else if (state.is(BlockTags.DIRT)) {
            color = new Vector3f(0.42F, 0.29F, 0.19F);
        } else if (state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS)) {
            color = new Vector3f(0.31F, 0.23F, 0.16F);
        } else if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            color = new Vector3f(0.42F, 0.43F, 0.44F);
        } else {
            color = new Vector3f(0.48F, 0.43F, 0.35F);
        }
        return new DustParticleOptions(color, 1.05F);
    }

    /**
     * Gaussian components give a direction spread evenly in all directions before the vertical
     * part is squashed by verticalScale.
     */
    private static Vec3 randomDirection(RandomSource random, double verticalScale) {
        Vec3 direction = new Vec3(random.nextGaussian(), random.nextGaussian() * verticalScale, random.nextGaussian());
        // A near-zero vector cannot be normalised, so straight up is used instead.
        return direction.lengthSqr() < 1.0E-6 ? new Vec3(0.0, 1.0, 0.0) : direction.normalize();
    }

    /**
     * Out-of-range type indexes fall back to the first or last explosion type instead of failing.
     */
    private static ExplosionProfile profile(NeoForgeBlastPayload payload) {
        ExplosionType[] types = ExplosionType.values();
        int index = Mth.clamp(payload.explosionType(), 0, types.length - 1);
        return ExplosionProfileRegistry.get(types[index]);
    }

    /**
     * Per-blast schedule state; the payload, start tick, delay and sand flag are fixed, and the
     * three flags make arrival, echo and aftermath play once each.
     */
    private static final class ActiveBlast {
        private final NeoForgeBlastPayload payload;
        private final long startTick;
        private final int arrivalDelay;
        private boolean arrived;
        private boolean echoPlayed;
        private boolean aftermathPlayed;
        private final boolean sandBlast;

        private ActiveBlast(NeoForgeBlastPayload payload, long startTick, int arrivalDelay, boolean arrived, boolean sandBlast) {
            this.payload = payload;
            this.startTick = startTick;
            this.arrivalDelay = arrivalDelay;
            this.arrived = arrived;
            this.sandBlast = sandBlast;
        }
    }
}
