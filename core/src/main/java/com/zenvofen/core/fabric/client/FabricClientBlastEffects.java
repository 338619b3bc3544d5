/*
 * Turns received FabricBlastPayload values into client-side sound, camera and particle effects.
 * receive queues each blast as an ActiveBlast with a delay equal to sound travel time and spawns
 * its first burst at once. tick, called once per client tick, advances a shared counter, spawns
 * each blast's time-based particles, fires the arrival, echo and aftermath sounds at fixed offsets
 * past the delay, and drops blasts when their visual time ends. Arrival and applyCollapseTrauma
 * write static shake, concussion and ear-ringing state, which yawOffset, pitchOffset,
 * fovMultiplier and concussionBlurStrength read between ticks using a partial tick. All state is
 * static and unsynchronized.
 */
package com.zenvofen.core.fabric.client;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.fabric.FabricParticles;
import com.zenvofen.core.fabric.network.FabricBlastPayload;
import com.zenvofen.core.structural.ConcussionSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Holds only static state and methods, so every caller shares one set of active blasts and one
 * camera state.
 */
public final class FabricClientBlastEffects {

    /**
     * 343 divided by 20 gives 17.15 blocks per tick, so a blast 100 blocks away is heard after
     * ceil(100 / 17.15) = 6 ticks.
     */
    private static final float AIR_SOUND_SPEED_BLOCKS_PER_TICK = 343.0f / 20.0f;

    /**
     * 1480 divided by 20 gives 74 blocks per tick, so the same 100-block blast underwater is heard
     * after ceil(100 / 74) = 2 ticks.
     */
    private static final float WATER_SOUND_SPEED_BLOCKS_PER_TICK = 1480.0f / 20.0f;

    /**
     * Blasts still producing effects; receive appends and the iterator in tick removes them.
     */
    private static final List<ActiveBlast> ACTIVE = new ArrayList<>();

    /**
     * Incremented at the start of every tick call, even with no world loaded; blast ages and every
     * sine-based camera wobble are measured against it.
     */
    private static long clientTick;

    /**
     * Peak blast shake strength; it is scaled down linearly over the last 18 ticks of shakeTicks.
     */
    private static float shakeIntensity;

    /**
     * Seed of the latest arrived blast; its low bits shift the phase of both the blast shake and
     * the concussion sway.
     */
    private static long shakeSeed;

    private static int shakeTicks;

    /**
     * Collapse shake is tracked apart from blast shake so a structural collapse and an explosion
     * can overlap with separate envelopes.
     */
    private static float collapseShakeIntensity;

    private static long collapseShakeSeed;

    private static int collapseShakeTicks;

    /**
     * Full length of the current collapse shake; collapseShakeTicks divided by this gives the
     * remaining fraction used by the envelope.
     */
    private static int collapseShakeTotalTicks;

    /**
     * Peak concussion strength; concussionStrength scales it by a smoothstep of concussionTicks
     * over concussionTotalTicks.
     */
    private static float concussionLevel;

    private static int concussionTicks;

    private static int concussionTotalTicks;

    /**
     * Counts down while concussed; when it reaches zero a heartbeat may play and it is reset to
     * between 13 and 25 ticks.
     */
    private static int heartbeatCooldown;

    private static int earRingingTicks;

    /**
     * Ticks until the ringing sound replays; startEarRinging sets it to 0 so the first ring plays
     * at once.
     */
    private static int earRingingCooldown;

    private static float earRingingStrength;

    /**
     * Not instantiable; everything is reached through the static methods.
     */
    private FabricClientBlastEffects() {
    }

    /**
     * Entry point for a blast message; it only queues and spawns, and all later effects come from
     * tick.
     */
    public static void receive(FabricBlastPayload payload) {
        // Runs before the world check, so the position is marked even when no world or player is
        // present.
        FabricVanillaExplosionSuppressor.mark(payload.x(), payload.y(), payload.z());
        class_310 minecraft = class_310.method_1551();
        // Without a world or player nothing is queued, so such a blast never produces delayed
        // effects.
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            return;
        }
        // Distance is taken at receipt for the delay and the burst cutoffs; applyArrival measures
        // again later because the player may move.
        double distance = minecraft.field_1724.method_19538().method_1022(new class_243(payload.x(), payload.y(), payload.z()));
        float soundSpeed = payload.underwater() ? WATER_SOUND_SPEED_BLOCKS_PER_TICK : AIR_SOUND_SPEED_BLOCKS_PER_TICK;
        // Sound reaches the player after the time it takes to travel the distance
        int arrivalDelay = ZenvofenCore.config().enableSoundDelay()
                ? Math.max(0, (int) Math.ceil(distance / soundSpeed))
                : 0;
        // startTick is the current counter, so the first tick after receive sees age 1. The sand
        // flag is worked out once here so the per-tick loop never rescans terrain.
        ACTIVE.add(new ActiveBlast(payload, clientTick, arrivalDelay, false, payload.sandy() || isSandBlast(minecraft, payload)));
        // Particles appear immediately, while sounds and shake wait for arrivalDelay, so the flash
        // comes before the bang.
        spawnInitialBurst(minecraft, payload, distance);
    }

    /**
     * Must be called once per client tick; ages, delays and every countdown in this class advance
     * only here.
     */
    public static void tick(class_310 minecraft) {
        clientTick++;
        // Leaving the world clears all queued blasts and the shake and concussion countdowns, so
        // nothing carries over to the next world.
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            ACTIVE.clear();
            shakeTicks = 0;
            collapseShakeTicks = 0;
            collapseShakeIntensity = 0.0f;
            concussionTicks = 0;
            concussionLevel = 0.0f;
            return;
        }
        Iterator<ActiveBlast> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            ActiveBlast active = iterator.next();
            // Age counts from the tick receive ran, not from arrival, so visual phases start at
            // once while sound phases wait for arrivalDelay.
            long age = clientTick - active.startTick;
            // The ring phase lasts up to radius divided by ring speed plus 4 ticks, capped at 45;
            // a radius of 20 at a wave speed of 2.5 gives 20 / 2.5 + 4 = 12 ticks.
            if (ZenvofenCore.config().enableShockwave()
                    && age <= Math.min(45.0f, active.payload.radius() / ringSpeed(active.payload) + 4.0f)) {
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
            // Arrival fires exactly once when age reaches the delay; with a delay of 0 it fires on
            // the first tick after receive.
            if (!active.arrived && age >= active.arrivalDelay) {
                active.arrived = true;
                applyArrival(minecraft, active.payload);
            }
            // The echo needs arrived, so it always follows arrival, 7 ticks past the delay.
            if (active.arrived && !active.echoPlayed && age >= active.arrivalDelay + 7) {
                active.echoPlayed = true;
                playEcho(minecraft, active.payload);
            }
            // Aftermath comes 13 ticks past the delay, after the echo; each flag keeps its sound
            // to one play.
            if (active.arrived && !active.aftermathPlayed && age >= active.arrivalDelay + 13) {
                active.aftermathPlayed = true;
                playAftermath(minecraft, active.payload);
            }
            // Sand blasts linger longer: at a multiplier of 1.5 the lifetime is round(190 * 1.5) =
            // 285 ticks for sand and 165 otherwise.
            int visualLifetime = active.sandBlast
                    ? Math.round(190.0f
                    * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier())
                    : Math.round(110.0f
                    * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier());
            // The floor of 135 ticks past the delay means a blast is never removed before its
            // arrival, echo and aftermath sounds have fired.
            if (age > active.arrivalDelay + Math.max(135, visualLifetime)) {
                iterator.remove();
            }
        }
        // The shake countdowns run after the blast loop, so a shake started by an arrival this
        // tick keeps its full length until the next tick.
        if (shakeTicks > 0) {
            shakeTicks--;
        }
        if (collapseShakeTicks > 0) {
            collapseShakeTicks--;
        }
        // Concussion and ringing tick once per call, after arrivals have had a chance to extend
        // them.
        tickConcussion(minecraft);
        tickEarRinging(minecraft);
    }

    /**
     * Adds blast shake, collapse rumble and concussion sway; each uses its own frequency, so yaw
     * and pitch drift apart instead of moving together.
     */
    public static float yawOffset(float partialTick) {
        return sampleShake(partialTick, 0.83f)
                + sampleCollapseShake(partialTick, 0.17f, 0.0f)
                + concussionSway(partialTick, 0.31f);
    }

    /**
     * Uses other frequencies and weights than yawOffset, and a collapse phase of 1.4, so the
     * camera traces an irregular path instead of a diagonal line.
     */
    public static float pitchOffset(float partialTick) {
        return sampleShake(partialTick, 1.21f) * 0.72f
                + sampleCollapseShake(partialTick, 0.13f, 1.4f) * 1.25f
                + concussionSway(partialTick, 0.23f) * 0.62f;
    }

    /**
     * Narrows the view as concussion grows: at strength 0 the result is 1.0, at strength 1 it is 1
     * - 0.16 = 0.84 plus a slow pulse of at most 0.008, inside the 0.78 to 1.0 range passed to
     * method_15363.
     */
    public static float fovMultiplier() {
        float strength = concussionStrength();
        float pulse = (float) Math.sin(clientTick * 0.22) * strength * 0.008f;
        return class_3532.method_15363(1.0f - strength * 0.16f + pulse, 0.78f, 1.0f);
    }

    /**
     * Returns zero when blur is disabled in the config, even while concussion sway and field of
     * view changes continue.
     */
    public static float concussionBlurStrength() {
        return ZenvofenCore.config().advancedEffects().enableConcussionBlur() ? concussionStrength() : 0.0f;
    }

    /**
     * Called when a collapse hits the player; it adds a rumble shake and a concussion without
     * cutting short any effect already running.
     */
    public static void applyCollapseTrauma(float intensity, long seed) {
        AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();
        // The concussion strength uses the 0.12 to 1.35 range passed to method_15363, so even a
        // weak collapse gives some concussion when the feature is on.
        float strength = class_3532.method_15363(intensity * advanced.concussionIntensity(), 0.12f, 1.35f);
        if (ZenvofenCore.config().enableCameraShake()) {
            // Keeps the stronger of the running and new intensity, but ignores a leftover
            // intensity once its countdown has ended.
            collapseShakeIntensity = Math.max(collapseShakeTicks > 0 ? collapseShakeIntensity : 0.0f,
                    class_3532.method_15363(intensity * 0.68f * advanced.cameraShakeIntensity(), 0.08f, 2.2f));
            // Duration is 24 plus 24 ticks per unit of intensity; an intensity of 1.5 gives 24 +
            // 36 = 60 ticks, inside the 24 to 76 range passed in.
            collapseShakeTotalTicks = Math.max(collapseShakeTicks > 0 ? collapseShakeTotalTicks : 0,
                    class_3532.method_15340(24 + (int) (intensity * 24.0f), 24, 76));
            collapseShakeTicks = Math.max(collapseShakeTicks, collapseShakeTotalTicks);
            // The newest collapse always replaces the seed, which jumps the rumble phase.
            collapseShakeSeed = seed;
        }
        if (advanced.enableConcussionEffects()) {
            int duration = ConcussionSystem.collapseDurationTicks(strength, advanced);
            concussionLevel = Math.max(concussionLevel, strength);
            // The total only grows while a concussion is active, so concussionTicks divided by
            // concussionTotalTicks stays at or below 1.
            concussionTotalTicks = Math.max(concussionTicks > 0 ? concussionTotalTicks : 0, duration);
            concussionTicks = Math.max(concussionTicks, duration);
            // Brings the next heartbeat within 2 ticks so the collapse is felt at once.
            heartbeatCooldown = Math.min(heartbeatCooldown, 2);
        }
    }

    /**
     * Two sines at 2.7 and 5.3 times the time give an uneven wobble; it stays at full size until
     * the last 18 ticks, where 9 ticks left gives half size.
     */
    private static float sampleShake(float partialTick, float frequency) {
        if (shakeTicks <= 0) {
            return 0.0f;
        }

        float decay = Math.min(1.0f, shakeTicks / 18.0f);
        // The low 10 bits of the seed shift the phase by up to 1023 * 0.017, so two blasts rarely
        // shake in step.
        double t = (clientTick + partialTick) * frequency + (shakeSeed & 1023L) * 0.017;
        return (float) ((Math.sin(t * 2.7) + Math.sin(t * 5.3) * 0.45) * shakeIntensity * decay);
    }

    /**
     * Returns a slow rumble scaled by a smoothstep of the remaining fraction, plus a faster impact
     * term early on.
     */
    private static float sampleCollapseShake(float partialTick, float frequency, float phase) {
        // The total-ticks check also guards the division below against zero.
        if (collapseShakeTicks <= 0 || collapseShakeTotalTicks <= 0) {
            return 0.0f;
        }
        float remaining = class_3532.method_15363((float) collapseShakeTicks / collapseShakeTotalTicks, 0.0f, 1.0f);
        // Smoothstep envelope so the rumble fades out gently
        float envelope = remaining * remaining * (3.0f - 2.0f * remaining);
        double t = (clientTick + partialTick) * frequency + (collapseShakeSeed & 1023L) * 0.009;
        double rumble = Math.sin(t + phase)
                + Math.sin(t * 0.43 + phase * 0.7) * 0.42
                + Math.sin(t * 2.15 + phase * 1.3) * 0.12;
        // The impact term acts only while more than 78% remains; it grows from 0 at the start to
        // near 1 at the cutoff, where 0.9 remaining gives 0.1 / 0.22 ≈ 0.45, and then drops out.
        double impact = remaining > 0.78 ? (1.0 - remaining) / 0.22 : 0.0;
        return (float) ((rumble * 0.52 + impact * Math.sin(t * 2.8 + phase) * 0.2)
                * collapseShakeIntensity * envelope);
    }

    /**
     * A slow sway of up to 2.3 + 1.15 = 3.45 times strength; it uses the blast shake seed, so its
     * phase follows the last arrived blast even for a collapse concussion.
     */
    private static float concussionSway(float partialTick, float frequency) {
        float strength = concussionStrength();
        if (strength <= 0.0f) {
            return 0.0f;
        }
        double t = (clientTick + partialTick) * frequency + (shakeSeed & 511L) * 0.013;
        return (float) (Math.sin(t) * 2.3 + Math.sin(t * 0.47) * 1.15) * strength;
    }

    /**
     * Level times a smoothstep of the remaining fraction; a level of 0.8 with 30 of 60 ticks left
     * gives 0.8 * 0.5 = 0.4.
     */
    private static float concussionStrength() {
        if (concussionTicks <= 0 || concussionTotalTicks <= 0) {
            return 0.0f;
        }
        float remaining = class_3532.method_15363((float) concussionTicks / concussionTotalTicks, 0.0f, 1.0f);
        return concussionLevel * remaining * remaining * (3.0f - 2.0f * remaining);
    }

    /**
     * Zeroes the level once the countdown ends so the next Math.max in applyConcussion or
     * applyCollapseTrauma starts fresh.
     */
    private static void tickConcussion(class_310 minecraft) {
        if (concussionTicks <= 0) {
            concussionLevel = 0.0f;
            return;
        }
        float strength = concussionStrength();
        // The cooldown counts down on every concussed tick even when heartbeat is disabled, and a
        // beat needs a strength above 0.18.
        if (--heartbeatCooldown <= 0 && ZenvofenCore.config().advancedEffects().enableHeartbeat() && strength > 0.18f) {
            minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                    minecraft.field_1724.method_23321(), FabricSounds.HEARTBEAT, class_3419.field_15248,
                    0.14f + strength * 0.5f, 0.86f + (1.0f - strength) * 0.1f, false);
            // Stronger concussion beats faster: strength 0.5 gives 25 - 5 = 20 ticks between
            // beats, and high strengths reach the minimum of 13.
            heartbeatCooldown = class_3532.method_15340(25 - (int) (strength * 10.0f), 13, 25);
        }
        // Decremented after strength is sampled, so the first tick of a concussion plays at full
        // strength.
        concussionTicks--;
    }

    /**
     * Applies the effects felt when the sound reaches the player: camera shake, concussion,
     * layered explosion sounds and ear ringing.
     */
    private static void applyArrival(class_310 minecraft, FabricBlastPayload payload) {
        double distance = minecraft.field_1724.method_19538().method_1022(new class_243(payload.x(), payload.y(), payload.z()));
        // Drops linearly to zero at max(12, radius * 4.5) blocks; with radius 4 that is 18 blocks,
        // so a player 9 blocks away gets 0.5.
        float nearFalloff = class_3532.method_15363(1.0f - (float) (distance / Math.max(12.0, payload.radius() * 4.5)), 0.0f, 1.0f);
        // Power 4 gives 280 + 328 = 608 blocks; the 2048 cap applies from about power 21.6.
        double audibleRange = Math.min(2048.0, 280.0 + payload.power() * 82.0);
        // A player 304 of 608 blocks away gets 0.5 raised to 0.55, about 0.68; the power below 1
        // keeps distant blasts louder than a straight line would.
        float soundFalloff = (float) Math.pow(class_3532.method_15350(1.0 - distance / audibleRange, 0.0, 1.0), 0.55);
        // Power 4 at a near falloff of 0.5 gives 4 * 0.38 * 0.5 = 0.76, which drives shake,
        // concussion and ear ringing.
        float intensity = class_3532.method_15363(payload.power() * 0.38f * nearFalloff, 0.0f, 7.0f);
        AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();
        if (ZenvofenCore.config().enableCameraShake()) {
            float cameraIntensity = intensity * advanced.cameraShakeIntensity();
            shakeIntensity = Math.max(shakeTicks > 0 ? shakeIntensity : 0.0f, cameraIntensity);
            // Duration is 8 ticks plus 5 per unit of camera intensity; 0.76 gives 8 + 3 = 11
            // ticks, and a running longer shake is never cut short.
            shakeTicks = Math.max(shakeTicks, 8 + (int) (cameraIntensity * 5.0f));
            shakeSeed = payload.seed();
        }
        applyConcussion(intensity);
        // Power 4 gives a base of about 0.65 + 2.71 * 0.34 ≈ 1.57; the 0.045 floor on falloff
        // keeps blasts at the edge of range faintly audible.
        float volume = class_3532.method_15363(0.65f + (float) Math.pow(payload.power(), 0.72) * 0.34f, 0.72f, 4.2f)
                * Math.max(0.045f, soundFalloff)
                * advanced.soundIntensity()
                * profile(payload).soundMultiplier();
        // Bigger blasts sound deeper: power 4 gives 0.82 - 0.048 = 0.772, and underwater blasts
        // use a fixed 0.45.
        float pitch = payload.underwater() ? 0.45f : class_3532.method_15363(0.82f - payload.power() * 0.012f, 0.5f, 0.9f);

        // With custom sounds off only one sound plays and the method returns, so ear ringing never
        // starts in that mode.
        if (!advanced.enableCustomExplosionSounds()) {
            minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                    minecraft.field_1724.method_23321(), class_3417.field_15152.comp_349(), class_3419.field_15245,
                    volume, pitch, false);
            return;
        }

        // Muffling makes the crack quieter and lower and swaps the boom for the indoor variant.
        boolean muffled = isMuffled(minecraft, payload);
        minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                minecraft.field_1724.method_23321(), FabricSounds.BLAST_CRACK, class_3419.field_15245,
                volume * (muffled ? 0.20f : 0.68f), pitch + (muffled ? -0.16f : 0.08f), false);
        minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                minecraft.field_1724.method_23321(), muffled ? FabricSounds.BLAST_INDOOR : FabricSounds.BLAST_BOOM,
                class_3419.field_15245, volume * (muffled ? 0.86f : 1.0f), pitch * (muffled ? 0.72f : 1.0f), false);
        // The extra low rumble starts at power 3.
        if (payload.power() >= 3.0f) {
            minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                    minecraft.field_1724.method_23321(), FabricSounds.BLAST_RUMBLE, class_3419.field_15245,
                    volume * 0.82f, pitch * 0.88f, false);
        }
        // Needs an intensity above 1.25 within 46 blocks; at power 4 that means a near falloff
        // above about 0.82.
        if (ZenvofenCore.config().enableEarRinging() && intensity > 1.25f && distance < 46.0) {
            startEarRinging(minecraft, intensity);
        }
    }

    /**
     * Strength is intensity divided by 5 within the 0.2 to 1.0 range passed in, so intensity 2.5
     * gives 0.5; neither strength nor duration ever shortens a running ring.
     */
    private static void startEarRinging(class_310 minecraft, float intensity) {
        earRingingStrength = Math.max(earRingingStrength, class_3532.method_15363(intensity / 5.0f, 0.2f, 1.0f));
        earRingingTicks = Math.max(earRingingTicks, ConcussionSystem.ringingDurationTicks(
                earRingingStrength, ZenvofenCore.config().advancedEffects()));
        // Resetting the cooldown and ticking at once makes the first ring play on the arrival
        // tick.
        earRingingCooldown = 0;
        tickEarRinging(minecraft);
    }

    /**
     * Replays the ring every 42 ticks while ticks remain; louder and lower for stronger ringing,
     * with volume 0.18 + 0.52 * strength.
     */
    private static void tickEarRinging(class_310 minecraft) {
        if (earRingingTicks <= 0) {
            earRingingStrength = 0.0f;
            return;
        }
        if (--earRingingCooldown <= 0) {
            minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                    minecraft.field_1724.method_23321(), FabricSounds.EAR_RING, class_3419.field_15256,
                    0.18f + earRingingStrength * 0.52f, 1.02f - earRingingStrength * 0.14f, false);
            earRingingCooldown = 42;
        }
        earRingingTicks--;
    }

    /**
     * Turns arrival intensity into concussion strength: nothing below 0.72, and at a
     * concussionIntensity of 1 an intensity of 0.72 + 4.3 = 5.02 gives full strength 1.
     */
    private static void applyConcussion(float arrivalIntensity) {
        AdvancedEffectsConfig advanced = ZenvofenCore.config().advancedEffects();
        if (!advanced.enableConcussionEffects()) {
            return;
        }
        float strength = class_3532.method_15363((arrivalIntensity - 0.72f) / 4.3f, 0.0f, 1.0f)
                * advanced.concussionIntensity();
        strength = class_3532.method_15363(strength, 0.0f, 1.35f);
        // Strengths below 0.08 are dropped so light blasts do not start a faint concussion; at a
        // concussionIntensity of 1 that needs an intensity of about 1.06.
        if (strength < 0.08f) {
            return;
        }
        int duration = ConcussionSystem.blastDurationTicks(strength, advanced);
        concussionLevel = Math.max(concussionLevel, strength);
        concussionTotalTicks = Math.max(concussionTicks > 0 ? concussionTotalTicks : 0, duration);
        concussionTicks = Math.max(concussionTicks, duration);
        // Allows a heartbeat within 3 ticks, one tick later than a collapse.
        heartbeatCooldown = Math.min(heartbeatCooldown, 3);
    }

    // A blast sounds muffled when underwater, blocked from the player's eyes, or under cover
    private static boolean isMuffled(class_310 minecraft, FabricBlastPayload payload) {
        class_243 origin = minecraft.field_1724.method_33571();
        class_243 target = new class_243(payload.x(), payload.y(), payload.z());
        // Casts a ray from the player's position given by method_33571 toward the blast center.
        class_239 hit = minecraft.field_1687.method_17742(new class_3959(origin, target,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, minecraft.field_1724));
        // A hit counts only if it is more than 1.2 blocks before the target, so blocks at the
        // blast point itself do not muffle the sound.
        boolean occluded = hit.method_17783() != class_239.class_240.field_1333
                && origin.method_1022(hit.method_17784()) + 1.2 < origin.method_1022(target);
        boolean indoorSource = !minecraft.field_1687.method_8311(class_2338.method_49638(target));
        return payload.underwater() || occluded || indoorSource;
    }

    /**
     * Plays a delayed echo only between 24 blocks and the audible range, so very close blasts have
     * no echo.
     */
    private static void playEcho(class_310 minecraft, FabricBlastPayload payload) {
        if (!ZenvofenCore.config().advancedEffects().enableCustomExplosionSounds()) {
            return;
        }
        double distance = minecraft.field_1724.method_19538().method_1022(new class_243(payload.x(), payload.y(), payload.z()));
        double audibleRange = Math.min(2048.0, 280.0 + payload.power() * 82.0);
        if (distance < 24.0 || distance > audibleRange) {
            return;
        }
        // Volume falls off past 42 blocks; power 4 at 84 blocks gives 0.22 / 2 = 0.11, inside the
        // 0.08 to 0.65 range passed in.
        float volume = (float) class_3532.method_15350(payload.power() * 0.055
                / Math.max(1.0, distance / 42.0), 0.08, 0.65)
                * ZenvofenCore.config().advancedEffects().soundIntensity();
        minecraft.field_1687.method_8486(minecraft.field_1724.method_23317(), minecraft.field_1724.method_23318(),
                minecraft.field_1724.method_23321(), FabricSounds.BLAST_ECHO, class_3419.field_15245, volume, 0.72f,
                false);
    }

    /**
     * Crackling after large blasts from power 4.5 up; unlike the other sounds it is placed at the
     * blast coordinates, not at the player.
     */
    private static void playAftermath(class_310 minecraft, FabricBlastPayload payload) {
        if (!ZenvofenCore.config().enableFireFragments() || payload.underwater() || payload.power() < 4.5f) {
            return;
        }
        minecraft.field_1687.method_8486(payload.x(), payload.y(), payload.z(), FabricSounds.FIRE_CRACKLE,
                class_3419.field_15245, class_3532.method_15363(payload.power() * 0.055f, 0.15f, 0.75f), 0.9f, false);
    }

    /**
     * Spawns the one-time burst on receipt: core flashes, sparks and ground dust, with counts
     * scaled down for distant blasts.
     */
    private static void spawnInitialBurst(class_310 minecraft, FabricBlastPayload payload, double distance) {
        if (distance > Math.max(320, ZenvofenCore.config().visualEffectDistance())) {
            return;
        }
        // Seeding from the payload makes the same payload give the same burst pattern.
        class_5819 random = class_5819.method_43049(payload.seed());
        float dynamicIntensity = ZenvofenCore.config().advancedEffects().explosionDynamicIntensity();
        float fireScale = class_3532.method_15363(0.55f + profile(payload).fireMultiplier(), 0.35f, 2.4f);
        // Power 4 at a dynamic intensity of 1 and a fire multiplier of 1 gives (3 + 3.4) * 1.55 ≈
        // 9.9, so 9 core particles; the upper bound drops from 20 to 8 beyond 120 blocks.
        int coreCount = class_3532.method_15340(
                (int) ((3.0f + payload.power() * 0.85f) * dynamicIntensity * fireScale),
                2, distance > 120.0 ? 8 : 20);
        for (int i = 0; i < coreCount; i++) {
            class_243 direction = randomDirection(random, 0.72);
            // Faster core particles for bigger blasts, with the random part capped at 0.34.
            double speed = 0.035 + random.method_43058() * Math.min(0.34, payload.power() * 0.035);
            minecraft.field_1687.method_8406(payload.underwater() ? class_2398.field_11247
                            : FabricParticles.BLAST_CORE, payload.x() + direction.field_1352 * 0.25,
                    payload.y() + direction.field_1351 * 0.25, payload.z() + direction.field_1350 * 0.25,
                    direction.field_1352 * speed, direction.field_1351 * speed + 0.045, direction.field_1350 * speed);
        }

        // Power 4 at a dynamic intensity of 1 gives 10 + 12 = 22 sparks; the index parity picks
        // between two spark types.
        int sparkCount = class_3532.method_15340((int) ((10.0f + payload.power() * 3.0f) * dynamicIntensity),
                12, distance > 120.0 ? 22 : 64);
        for (int i = 0; i < sparkCount; i++) {
            class_243 direction = randomDirection(random, 0.50);
            double speed = 0.16 + random.method_43058() * Math.min(1.0, payload.power() * 0.095);
            minecraft.field_1687.method_8406(payload.underwater() ? class_2398.field_11247
                            : (i % 2 == 0 ? class_2398.field_11240 : class_2398.field_29644),
                    payload.x(), payload.y(), payload.z(), direction.field_1352 * speed,
                    direction.field_1351 * speed + 0.06, direction.field_1350 * speed);
        }
        // Shares the same random, so the dust pattern continues the seeded sequence.
        spawnGroundDustBurst(minecraft, payload, random, dynamicIntensity, distance);
    }

    /**
     * Throws ground-colored dust outward from the blast; sand gives more, faster dust.
     */
    private static void spawnGroundDustBurst(class_310 minecraft, FabricBlastPayload payload, class_5819 random,
                                             float dynamicIntensity, double distance) {
        if (payload.underwater() || distance > Math.max(320, ZenvofenCore.config().visualEffectDistance())
                || !ZenvofenCore.config().advancedEffects().enableMaterialDust()) {
            return;
        }
        // Sand is tested again here from terrain, so the payload's sandy flag does not change this
        // scale.
        float sandScale = isSandBlast(minecraft, payload)
                ? ZenvofenCore.config().advancedEffects().sandDustMultiplier()
                : 1.0f;
        // Beyond 96 blocks only 2 plus 0.2 per power unit are spawned, so power 4 gives 2; nearer,
        // power 4 gives about 28.
        int count = distance > 96.0 ? class_3532.method_15340((int) (2.0f + payload.power() * 0.2f), 2, 8)
                : class_3532.method_15340((int) ((12.0f + payload.power() * 4.2f) * dynamicIntensity * sandScale),
                12, distance > 100.0 ? 48 : 150);
        for (int i = 0; i < count; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            double radius = 0.4 + random.method_43058() * Math.max(1.8, payload.power() * 0.65);
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            // Far blasts skip the per-point heightmap lookup and use the blast height instead.
            int surfaceY = distance > 96.0 ? class_3532.method_15357(payload.y())
                    : minecraft.field_1687.method_8624(class_2902.class_2903.field_13197,
                    class_3532.method_15357(x), class_3532.method_15357(z));
            // The block below the surface height decides the dust type and color.
            class_2338 ground = new class_2338(class_3532.method_15357(x), surfaceY - 1, class_3532.method_15357(z));
            boolean sand = minecraft.field_1687.method_8320(ground).method_26164(class_3481.field_15466);
            double speed = 0.06 + random.method_43058() * (sand ? 0.30 : 0.20);
            double vx = Math.cos(angle) * speed;
            double vy = 0.08 + random.method_43058() * (sand ? 0.32 : 0.20);
            double vz = Math.sin(angle) * speed;
            // Three tiers: beyond 96 blocks a distant particle with damped speed, beyond 32
            // method_8494, and nearer method_8406, matching the split the plume uses.
            if (distance > 96.0) {
                minecraft.field_1687.method_8494(sand ? FabricParticles.DISTANT_SAND_DUST
                                : FabricParticles.DISTANT_COLLAPSE_DUST,
                        x, surfaceY + 0.08, z, vx * 0.35, vy * 0.60, vz * 0.35);
            } else if (distance > 32.0) {
                minecraft.field_1687.method_8494(sand ? FabricParticles.SAND_DUST
                                : materialDust(minecraft, ground.method_10263(), ground.method_10264(),
                                ground.method_10260()),
                        x, surfaceY + 0.08, z, vx, vy, vz);
            } else if (sand) {
                minecraft.field_1687.method_8406(FabricParticles.SAND_DUST, x, surfaceY + 0.08, z, vx, vy, vz);
            } else {
                minecraft.field_1687.method_8406(materialDust(minecraft, ground.method_10263(), ground.method_10264(),
                                ground.method_10260()),
                        x, surfaceY + 0.08, z, vx, vy, vz);
            }

            // Sand adds a second, taller puff on every even index.
            if (sand && (i & 1) == 0) {
                if (distance > 32.0) {
                    minecraft.field_1687.method_8494(FabricParticles.SAND_DUST,
                            x, surfaceY + 0.16, z, Math.cos(angle) * speed * 1.25, 0.15 + random.method_43058() * 0.35,
                            Math.sin(angle) * speed * 1.25);
                } else {
                    minecraft.field_1687.method_8406(FabricParticles.SAND_DUST,
                            x, surfaceY + 0.16, z, Math.cos(angle) * speed * 1.25, 0.15 + random.method_43058() * 0.35,
                            Math.sin(angle) * speed * 1.25);
                }
            }
        }
    }

    /**
     * Smoke column that rises and widens with age, from age 1 until the lifetime set by the smoke
     * multiplier.
     */
    private static void spawnPlume(class_310 minecraft, FabricBlastPayload payload, long age) {
        int maxAge = Math.round(110.0f
                * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier());
        if (payload.underwater() || age < 1L || age > maxAge) {
            return;
        }
        double distanceSq = minecraft.field_1724.method_5649(payload.x(), payload.y(), payload.z());
        double visibleDistance = Math.max(320, ZenvofenCore.config().visualEffectDistance());
        if (distanceSq > visibleDistance * visibleDistance) {
            return;
        }
        boolean distant = distanceSq > 9216.0;
        boolean forceVisible = distanceSq > 1024.0;
        // Distant plumes spawn every 5 ticks and near ones every 2.
        if (age % (distant ? 5 : 2) != 0L) {
            return;
        }

        // The seed depends on age, so each emission tick has its own fixed pattern.
        class_5819 random = class_5819.method_43049(payload.seed() + age * -7046029254386353131L);
        // Power 8 with a smoke multiplier of 1 gives a scale of 2.
        float scale = class_3532.method_15363((payload.power() / 4.0f)
                * profile(payload).smokeMultiplier(), 0.5f, 6.0f);
        // At scale 2 a distant plume spawns 1 particle per emission and one beyond 120 blocks
        // spawns 2; nearer, the count has a floor of 3.
        int count = distant ? class_3532.method_15340(1 + (int) (scale * 0.35f), 1, 4)
                : distanceSq > 120.0 * 120.0 ? 2
                : class_3532.method_15340(
                (int) ((1.0f + scale * 0.80f)
                        * ZenvofenCore.config().advancedEffects().smokeIntensity()
                        * ZenvofenCore.config().advancedEffects().explosionSmokeMultiplier()),
                3, 28);
        // At scale 2 the column rises 0.135 blocks per tick of age, up to 18.6, so at age 40 it
        // stands 5.4 high.
        double rise = Math.min(age * (0.095 + scale * 0.02), 11.0 + scale * 3.8);
        double spread = Math.min(0.55 + age * 0.05, 3.2 + scale * 1.05);
        for (int i = 0; i < count; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            // The square root spreads points evenly over the disc instead of bunching them at the
            // center.
            double radius = Math.sqrt(random.method_43058()) * spread;
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            double y = payload.y() + rise + random.method_43059() * 0.45;
            double vx = Math.cos(angle) * 0.014 + random.method_43059() * 0.012;
            double vy = 0.025 + random.method_43058() * 0.034;
            double vz = Math.sin(angle) * 0.014 + random.method_43059() * 0.012;
            if (distant) {
                minecraft.field_1687.method_8494(FabricParticles.DISTANT_SMOKE,
                        x, y, z, vx * 0.5, vy * 0.7, vz * 0.5);
            } else if (forceVisible) {
                minecraft.field_1687.method_8494(FabricParticles.BLAST_SMOKE, x, y, z, vx, vy, vz);
            } else {
                minecraft.field_1687.method_8406(FabricParticles.BLAST_SMOKE, x, y, z, vx, vy, vz);
            }
            // For the first 22 ticks one glowing core particle per emission sits just below the
            // smoke.
            if (age < 22L && i == 0) {
                minecraft.field_1687.method_8406(FabricParticles.BLAST_CORE, x, y - 0.4, z, 0.0, 0.025, 0.0);
            }
        }
    }

    /**
     * Fire fragments every other tick up to age 28, within 150 blocks.
     */
    private static void spawnDebris(class_310 minecraft, FabricBlastPayload payload, long age) {
        if (payload.underwater() || age > 28L || age % 2L != 0L) {
            return;
        }
        if (minecraft.field_1724.method_5649(payload.x(), payload.y(), payload.z()) > 150.0 * 150.0) {
            return;
        }

        class_5819 random = class_5819.method_43049(payload.seed() ^ age * 7146057691288625177L);
        // Power 4 with a debris multiplier of 1 gives 5.8, so 5 fragments per emission; the index
        // parity alternates two particle types.
        int count = class_3532.method_15340((int) (payload.power() * 1.45f
                * profile(payload).debrisMultiplier()), 4, 34);
        for (int i = 0; i < count; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            double speed = 0.16 + random.method_43058() * Math.min(0.65, payload.power() * 0.06);
            minecraft.field_1687.method_8406(i % 2 == 0 ? FabricParticles.FIRE_FRAGMENT : class_2398.field_22247,
                    payload.x(), payload.y() + 0.2, payload.z(), Math.cos(angle) * speed,
                    0.13 + random.method_43058() * 0.28, Math.sin(angle) * speed);
        }
    }

    /**
     * Draws the expanding ground ring at a radius that grows by ring speed each tick and stops
     * once it passes the payload radius.
     */
    private static void spawnShockwaveRing(class_310 minecraft, FabricBlastPayload payload, long age) {
        double radius = age * ringSpeed(payload);
        if (radius <= 0.2 || radius > payload.radius()) {
            return;
        }
        // A radius of 10 gives 16 points, but the loop steps by 2, so only 8 are spawned.
        int points = class_3532.method_15340((int) (radius * 1.65
                * ZenvofenCore.config().advancedEffects().shockwaveVisualIntensity()), 10, 72);
        // The low 8 bits of the seed rotate the ring so blasts do not all start their points at
        // the same angle.
        double phase = (payload.seed() & 255L) * 0.0245436926;
        for (int i = 0; i < points; i += 2) {
            double angle = phase + Math.PI * 2.0 * i / points;
            double x = payload.x() + Math.cos(angle) * radius;
            double z = payload.z() + Math.sin(angle) * radius;
            int surfaceY = minecraft.field_1687.method_8624(class_2902.class_2903.field_13197,
                    class_3532.method_15357(x), class_3532.method_15357(z));
            // Follow the terrain unless the surface is far from the blast height
            double y = Math.abs(surfaceY - payload.y()) < 20.0 ? surfaceY + 0.12 : payload.y() + 0.15;
            minecraft.field_1687.method_8406(payload.underwater() ? class_2398.field_11247
                            : FabricParticles.BLAST_WAVE,
                    x, y, z, Math.cos(angle) * 0.11, 0.018, Math.sin(angle) * 0.11);
            if (!payload.underwater()) {
                class_2338 ground = new class_2338(class_3532.method_15357(x), surfaceY - 1, class_3532.method_15357(z));
                boolean sand = minecraft.field_1687.method_8320(ground).method_26164(class_3481.field_15466);
                // Sand gets dust at every spawned point; other ground only where the index is a
                // multiple of 4, every other spawned point.
                if (sand || i % 4 == 0) {
                    if (sand) {
                        minecraft.field_1687.method_8406(FabricParticles.SAND_DUST,
                                x - Math.cos(angle) * 0.35, y + 0.04, z - Math.sin(angle) * 0.35,
                                Math.cos(angle) * 0.085, 0.085, Math.sin(angle) * 0.085);
                    } else {
                        minecraft.field_1687.method_8406(materialDust(minecraft, ground.method_10263(),
                                        ground.method_10264(), ground.method_10260()),
                                x - Math.cos(angle) * 0.35, y + 0.04, z - Math.sin(angle) * 0.35,
                                Math.cos(angle) * 0.05, 0.04, Math.sin(angle) * 0.05);
                    }
                }
                if (sand && i % 4 == 0) {
                    minecraft.field_1687.method_8406(FabricParticles.SAND_DUST,
                            x, y + 0.12, z, Math.cos(angle) * 0.12, 0.16, Math.sin(angle) * 0.12);
                }
            }
        }
    }

    /**
     * Limits the payload wave speed to the 1.8 to 3.8 range passed in.
     */
    private static float ringSpeed(FabricBlastPayload payload) {
        return class_3532.method_15363(payload.waveSpeed(), 1.8f, 3.8f);
    }

    /**
     * Checks for blocks in tag class_3481.field_15466 in three steps: the column 2 blocks above
     * and below the blast, the surface block under it, and surface blocks at offsets of -3, 0 and
     * 3 on both axes.
     */
    private static boolean isSandBlast(class_310 minecraft, FabricBlastPayload payload) {
        int x = class_3532.method_15357(payload.x());
        int z = class_3532.method_15357(payload.z());
        int centerY = class_3532.method_15357(payload.y());
        for (int y = centerY - 2; y <= centerY + 2; y++) {
            if (minecraft.field_1687.method_8320(new class_2338(x, y, z)).method_26164(class_3481.field_15466)) {
                return true;
            }
        }
        int y = minecraft.field_1687.method_8624(class_2902.class_2903.field_13197, x, z) - 1;
        if (minecraft.field_1687.method_8320(new class_2338(x, y, z)).method_26164(class_3481.field_15466)) {
            return true;
        }
        // This grid includes the center again; the first match returns at once.
        for (int dx = -3; dx <= 3; dx += 3) {
            for (int dz = -3; dz <= 3; dz += 3) {
                int sy = minecraft.field_1687.method_8624(class_2902.class_2903.field_13197, x + dx, z + dz) - 1;
                if (minecraft.field_1687.method_8320(new class_2338(x + dx, sy, z + dz))
                        .method_26164(class_3481.field_15466)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Low, wide sand haze that lasts longer than smoke and is visible from at least 360 blocks,
     * against 320 for the plume.
     */
    private static void spawnSandFog(class_310 minecraft, FabricBlastPayload payload, long age) {
        int lifetime = Math.round(190.0f
                * ZenvofenCore.config().advancedEffects().explosionSmokeLifetimeMultiplier());
        if (age < 2L || age > lifetime) {
            return;
        }
        double distanceSq = minecraft.field_1724.method_5649(payload.x(), payload.y(), payload.z());
        double visibleDistance = Math.max(360, ZenvofenCore.config().visualEffectDistance());
        if (distanceSq > visibleDistance * visibleDistance) {
            return;
        }
        boolean distant = distanceSq > 9216.0;
        boolean forceVisible = distanceSq > 1024.0;
        // Distant fog spawns every 6 ticks and near fog every 2.
        if (age % (distant ? 6 : 2) != 0L) {
            return;
        }
        class_5819 random = class_5819.method_43049(payload.seed() ^ age * -3335678366873096957L);
        float multiplier = ZenvofenCore.config().advancedEffects().sandDustMultiplier();
        int count = distant ? class_3532.method_15340((int) (1.0f + payload.power() * 0.22f), 2, 5)
                : class_3532.method_15340((int) ((2.0f + payload.power() * 0.55f) * multiplier), 3, 28);
        // Widens 0.07 blocks per tick up to 1.8 times the radius; with radius 5 it reaches the cap
        // of 9 blocks near age 114.
        double spread = Math.min(payload.radius() * 1.8, 1.0 + age * 0.07);
        for (int i = 0; i < count; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            double radius = Math.sqrt(random.method_43058()) * spread;
            double x = payload.x() + Math.cos(angle) * radius;
            double y = payload.y() + 0.15 + random.method_43058() * (distant ? 4.50 : 2.30);
            double z = payload.z() + Math.sin(angle) * radius;
            double vx = Math.cos(angle) * 0.065 + random.method_43059() * 0.014;
            double vy = 0.012 + random.method_43058() * 0.012;
            double vz = Math.sin(angle) * 0.065 + random.method_43059() * 0.014;
            if (distant) {
                minecraft.field_1687.method_8494(FabricParticles.DISTANT_SAND_DUST,
                        x, y, z, vx * 0.42, vy, vz * 0.42);
            } else if (forceVisible) {
                minecraft.field_1687.method_8494(FabricParticles.SAND_DUST,
                        x, y, z, vx, vy, vz);
            } else {
                minecraft.field_1687.method_8406(FabricParticles.SAND_DUST, x, y, z, vx, vy, vz);
            }
        }
    }

    /**
     * Picks the dust color from the block's tags in order, so the first matching tag wins and
     * other blocks get a neutral brown.
     */
    private static class_2390 materialDust(class_310 minecraft, int x, int y, int z) {
        class_2680 state = minecraft.field_1687.method_8320(new class_2338(x, y, z));
        Vector3f color = state.method_26164(class_3481.field_15466) ? new Vector3f(0.76f, 0.67f, 0.43f)
                : state.method_26164(class_3481.field_29822) ? new Vector3f(0.42f, 0.29f, 0.19f)
                : (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471))
                ? new Vector3f(0.31f, 0.23f, 0.16f)
                : state.method_26164(class_3481.field_33715) ? new Vector3f(0.42f, 0.43f, 0.44f)
                : new Vector3f(0.48f, 0.43f, 0.35f);
        return new class_2390(color, 1.05f);
    }

    /**
     * Random unit vector with its vertical part scaled down, which flattens the spread.
     */
    private static class_243 randomDirection(class_5819 random, double verticalScale) {
        class_243 direction = new class_243(random.method_43059(), random.method_43059() * verticalScale,
                random.method_43059());
        // A near-zero vector cannot be normalized, so it falls back to straight up.
        return direction.method_1027() < 1.0E-6 ? new class_243(0.0, 1.0, 0.0) : direction.method_1029();
    }

    /**
     * Maps the payload type number onto ExplosionType by ordinal after passing it through
     * method_15340 with 0 and the last index, so the lookup stays inside the array.
     */
    private static ExplosionProfile profile(FabricBlastPayload payload) {
        ExplosionType[] types = ExplosionType.values();
        int index = class_3532.method_15340(payload.explosionType(), 0, types.length - 1);
        return ExplosionProfileRegistry.get(types[index]);
    }

    /**
     * Per-blast progress: the fixed start and delay set when each phase runs, and the flags keep
     * each one-time sound to one play.
     */
    private static final class ActiveBlast {
        private final FabricBlastPayload payload;

        private final long startTick;

        private final int arrivalDelay;

        private boolean arrived;

        private boolean echoPlayed;

        private boolean aftermathPlayed;

        private final boolean sandBlast;

        private ActiveBlast(FabricBlastPayload payload, long startTick, int arrivalDelay, boolean arrived,
                            boolean sandBlast) {
            this.payload = payload;
            this.startTick = startTick;
            this.arrivalDelay = arrivalDelay;
            this.arrived = arrived;
            this.sandBlast = sandBlast;
        }
    }
}
