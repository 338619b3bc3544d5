/*
 * Carries the tuning values of the effects layer as one record filled by position, so defaults()
 * must list its values in exactly the declared order: thirteen booleans, fifteen floats, then the
 * mixed int and float caps. ZenvofenConfig holds one instance and reads five of its caps through
 * its own accessors.
 */
package com.zenvofen.core.config;

/**
 * Immutable set of effect toggles, multipliers and caps. The wave, debris, particle,
 * collapse-block and collapse-radius caps are only upper bounds: ZenvofenConfig takes the smaller
 * of each and the preset's value.
 */
public record AdvancedEffectsConfig(
        boolean enableCustomExplosionSounds,
        boolean replaceVanillaExplosionSounds,
        boolean enableShockwaveDistortion,
        boolean enableDynamicShockwavePhysics,
        boolean enableMaterialDust,
        boolean enableSmokeColumns,
        boolean enableSuperbWarfareCompat,
        boolean enableTaczCompat,
        boolean enableGenericModdedExplosionCompat,
        boolean enableTntClusterMerging,
        boolean enableConcussionEffects,
        boolean enableConcussionBlur,
        boolean enableHeartbeat,
        float explosionDynamicIntensity,
        float shockwaveVisualIntensity,
        float debrisIntensity,
        float smokeIntensity,
        float soundIntensity,
        float cameraShakeIntensity,
        float concussionIntensity,
        float concussionDurationScale,
        float explosionSmokeMultiplier,
        float explosionSmokeLifetimeMultiplier,
        float collapseDustMultiplier,
        float collapseDustLifetimeMultiplier,
        float sandDustMultiplier,
        float concussionDurationMultiplier,
        float earRingingDurationMultiplier,
        int maxConcussionDurationSeconds,
        int maxEarRingingDurationSeconds,
        int maxActiveBlastWaves,
        int maxDebrisPerExplosion,
        int maxParticlesPerExplosion,
        float tntClusterRadius,
        float tntClusterPowerScale,
        float maxMergedTntPower,
        int maxMergedTnt,
        int maxCollapseChainDepth,
        int maxCollapseBlocks,
        int maxCollapseRadius
) {
    // Every toggle is on. smokeIntensity is 1.65, while the other six intensity values and
    // concussionDurationScale are 1.0. Against BALANCED the merged caps come out as 8 waves, 180
    // debris, 1200 particles, 320 collapse blocks and radius 28. Against INSANE they come out as
    // 8, 250, 2000, 1200 and 48.
    public static AdvancedEffectsConfig defaults() {
        return new AdvancedEffectsConfig(
                true, true, true, true, true, true, true, true, true,
                true, true, true, true,
                1.0f, 1.0f, 1.0f, 1.65f, 1.0f, 1.0f, 1.0f, 1.0f,
                2.2f, 2.5f, 2.8f, 2.25f, 3.4f, 2.25f, 3.0f,
                20, 26, 8, 250, 2000, 8.0f, 0.55f, 14.0f, 32, 3, 1200, 48
        );
    }
}
