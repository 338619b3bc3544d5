/*
 * Bundles the mode enums, feature toggles, two distances and an AdvancedEffectsConfig into one
 * immutable record. The cap accessors merge the chosen PerformancePreset with the advanced caps by
 * taking the smaller value, so either side can only lower the result. The with methods change one
 * component each: they build a new record and pass every other component through, including the
 * same AdvancedEffectsConfig reference.
 */
package com.zenvofen.core.config;

public record ZenvofenConfig(
        PhysicsMode physicsMode,
        RealismMode realismMode,
        PerformancePreset performancePreset,
        CompatibilityMode compatibilityMode,
        boolean enableShockwave,
        boolean enableGlassShattering,
        boolean enableDoorBlast,
        boolean enableDebris,
        boolean enableSmoke,
        boolean enableFireFragments,
        boolean enableSoundDelay,
        boolean enableCameraShake,
        boolean enableEarRinging,
        boolean allowBlockDestructionByWave,
        boolean allowFireSpread,
        boolean allowEntityDamageModification,
        boolean enableStructuralCollapse,
        boolean structuralCollapseDebug,
        int blastSimulationDistance,
        int visualEffectDistance,
        AdvancedEffectsConfig advancedEffects,
        boolean debugMode
) {
    /**
     * Defaults pick the BALANCED preset. They leave entity damage modification, structural
     * collapse, collapse debug and debugMode off, with simulation distance 128 and visual distance
     * 768. The booleans are positional: the eleven true values map in order from enableShockwave
     * through allowFireSpread.
     */
    public static ZenvofenConfig defaults() {
        return new ZenvofenConfig(
                PhysicsMode.FULL_PROPAGATION,
                RealismMode.REALISTIC,
                PerformancePreset.BALANCED,
                CompatibilityMode.FULL_OVERRIDE,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                true,
                false,
                false,
                false,
                128,
                768,
                AdvancedEffectsConfig.defaults(),
                false
        );
    }

    /**
     * With defaults this is min(8, 8) = 8. POTATO gives min(4, 8) = 4 and INSANE gives min(32, 8)
     * = 8, so a preset above BALANCED adds no waves unless the advanced cap is raised too.
     */
    public int maxActiveBlastWaves() {
        return Math.min(performancePreset.maxActiveWaves(), advancedEffects.maxActiveBlastWaves());
    }

    /**
     * Default BALANCED gives min(180, 250) = 180 debris, while under INSANE the advanced cap
     * decides with 250.
     */
    public int maxDebrisPerExplosion() {
        return Math.min(performancePreset.maxDebris(), advancedEffects.maxDebrisPerExplosion());
    }

    public int maxParticlesPerExplosion() {
        return Math.min(performancePreset.maxParticles(), advancedEffects.maxParticlesPerExplosion());
    }

    /**
     * Returns the preset value as is, for example 8000 for BALANCED, with no advanced cap applied.
     */
    public int maxCellsPerExplosion() {
        return performancePreset.maxCells();
    }

    /**
     * BALANCED yields min(320, 1200) = 320. The default 1200 is at least every preset's block
     * count, so with default advanced values this always equals the preset's number.
     */
    public int maxCollapseBlocks() {
        return Math.min(performancePreset.maxCollapseBlocks(), advancedEffects.maxCollapseBlocks());
    }

    /**
     * Likewise 48 is at least every preset radius, so with default advanced values this returns
     * the preset's 16, 28, 40 or 48.
     */
    public int maxCollapseRadius() {
        return Math.min(performancePreset.maxCollapseRadius(), advancedEffects.maxCollapseRadius());
    }

    /**
     * Each with method calls the canonical constructor with all 22 components in declaration order
     * and swaps in value at one position. A new or reordered component must be reflected in every
     * one of these calls, since same-typed booleans can trade places without a compile error.
     */
    public ZenvofenConfig withPhysicsMode(PhysicsMode value) {
        return new ZenvofenConfig(value, realismMode, performancePreset, compatibilityMode, enableShockwave, enableGlassShattering, enableDoorBlast, enableDebris, enableSmoke, enableFireFragments, enableSoundDelay, enableCameraShake, enableEarRinging, allowBlockDestructionByWave, allowFireSpread, allowEntityDamageModification, enableStructuralCollapse, structuralCollapseDebug, blastSimulationDistance, visualEffectDistance, advancedEffects, debugMode);
    }

    public ZenvofenConfig withRealismMode(RealismMode value) {
        return new ZenvofenConfig(physicsMode, value, performancePreset, compatibilityMode, enableShockwave, enableGlassShattering, enableDoorBlast, enableDebris, enableSmoke, enableFireFragments, enableSoundDelay, enableCameraShake, enableEarRinging, allowBlockDestructionByWave, allowFireSpread, allowEntityDamageModification, enableStructuralCollapse, structuralCollapseDebug, blastSimulationDistance, visualEffectDistance, advancedEffects, debugMode);
    }

    public ZenvofenConfig withCompatibilityMode(CompatibilityMode value) {
        return new ZenvofenConfig(physicsMode, realismMode, performancePreset, value, enableShockwave, enableGlassShattering, enableDoorBlast, enableDebris, enableSmoke, enableFireFragments, enableSoundDelay, enableCameraShake, enableEarRinging, allowBlockDestructionByWave, allowFireSpread, allowEntityDamageModification, enableStructuralCollapse, structuralCollapseDebug, blastSimulationDistance, visualEffectDistance, advancedEffects, debugMode);
    }

    public ZenvofenConfig withDebugMode(boolean value) {
        return new ZenvofenConfig(physicsMode, realismMode, performancePreset, compatibilityMode, enableShockwave, enableGlassShattering, enableDoorBlast, enableDebris, enableSmoke, enableFireFragments, enableSoundDelay, enableCameraShake, enableEarRinging, allowBlockDestructionByWave, allowFireSpread, allowEntityDamageModification, enableStructuralCollapse, structuralCollapseDebug, blastSimulationDistance, visualEffectDistance, advancedEffects, value);
    }

    /**
     * Puts value in the seventeenth argument, enableStructuralCollapse, and leaves
     * structuralCollapseDebug as it was.
     */
    public ZenvofenConfig withStructuralCollapse(boolean value) {
        return new ZenvofenConfig(physicsMode, realismMode, performancePreset, compatibilityMode, enableShockwave, enableGlassShattering, enableDoorBlast, enableDebris, enableSmoke, enableFireFragments, enableSoundDelay, enableCameraShake, enableEarRinging, allowBlockDestructionByWave, allowFireSpread, allowEntityDamageModification, value, structuralCollapseDebug, blastSimulationDistance, visualEffectDistance, advancedEffects, debugMode);
    }

    public ZenvofenConfig withStructuralCollapseDebug(boolean value) {
        return new ZenvofenConfig(physicsMode, realismMode, performancePreset, compatibilityMode, enableShockwave, enableGlassShattering, enableDoorBlast, enableDebris, enableSmoke, enableFireFragments, enableSoundDelay, enableCameraShake, enableEarRinging, allowBlockDestructionByWave, allowFireSpread, allowEntityDamageModification, enableStructuralCollapse, value, blastSimulationDistance, visualEffectDistance, advancedEffects, debugMode);
    }
}
