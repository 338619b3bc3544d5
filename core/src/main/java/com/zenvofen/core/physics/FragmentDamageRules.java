/*
 * Sets the fragment radius, decides which entities fragments hit and scales their damage by blast
 * power and distance; entities inside the guaranteed radius are always hit and take extra damage.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.explosion.BlastEventData;

public final class FragmentDamageRules {
    private FragmentDamageRules() {
    }

    public static double radius(BlastEventData blast, int simulationDistance) {
        double profileScale = Math.max(0.65, Math.min(1.8, blast.profile().debrisMultiplier()));
        // Power 4 with multiplier 1 gives 24 blocks, never more than simulationDistance.
        return Math.min(simulationDistance, (8.0 + blast.vanillaPower() * 4.0) * profileScale);
    }

    public static double guaranteedRadius(BlastEventData blast) {
        return Math.max(4.0, blast.vanillaPower() * 2.1);
    }

    public static boolean shouldHit(BlastEventData blast, int entityId, double distance, double radius) {
        if (distance <= guaranteedRadius(blast)) {
            return true;
        }

        double falloff = Math.max(0.0, 1.0 - distance / Math.max(1.0, radius));
        // The hit chance runs from 7% at the radius or beyond up to 50% at the blast centre.
        double chance = 0.07 + falloff * 0.43;
        // Deterministic per-entity roll in [0, 1) derived from the blast seed.
        long mixed = blast.seed() ^ entityId * 0x9E37_79B9_7F4A_7C15L;
        mixed ^= mixed >>> 30;
        mixed *= 0xBF58_476D_1CE4_E5B9L;
        mixed ^= mixed >>> 27;
        mixed *= 0x94D0_49BB_1331_11EBL;
        mixed ^= mixed >>> 31;
        double roll = (mixed >>> 11) * 0x1.0p-53;
        return roll < chance;
    }

    public static float damage(BlastEventData blast, double distance, double radius) {
        double falloff = Math.max(0.0, 1.0 - distance / Math.max(1.0, radius));
        double base = 1.5 + blast.vanillaPower() * 0.48;
        double closeMultiplier = distance <= guaranteedRadius(blast) ? 1.55 : 1.0;
        // Power 4 at distance 0 gives 3.42 × 1.3 × 1.55 ≈ 6.89, capped at 16.
        return (float) Math.min(16.0, base * (0.55 + falloff * 0.75) * closeMultiplier);
    }
}
