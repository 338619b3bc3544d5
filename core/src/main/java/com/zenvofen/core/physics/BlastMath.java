/*
 * Static formulas that turn a realism mode into wave speeds and an effective power into starting
 * pressure and impulse.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.config.RealismMode;

public final class BlastMath {
    private BlastMath() {}

    public static float physicalWaveSpeed(RealismMode mode) {
        return switch (mode) {
            case ARCADE -> 2.5f;
            case CINEMATIC -> 4.0f;
            case REALISTIC -> 17.15f;
            case BRUTAL_REALISTIC -> 20.0f;
        };
    }

    public static float visualWaveSpeed(RealismMode mode) {
        return switch (mode) {
            case ARCADE -> 2.0f;
            case CINEMATIC -> 3.2f;
            case REALISTIC -> 10.0f;
            case BRUTAL_REALISTIC -> 12.0f;
        };
    }

    /**
     * Quadratic in power with a floor of 32; power 4 gives 128 + 40 = 168.
     */
    public static float initialPressure(float effectivePower) {
        return Math.max(32.0f, effectivePower * 32.0f + effectivePower * effectivePower * 2.5f);
    }

    /**
     * Heavier material divides the pressure more, e.g. mass 1 divides it by 1.65; the 0.35 floor
     * only takes effect for mass below -1.
     */
    public static float impulse(float pressure, float mass) {
        return pressure / Math.max(0.35f, 1.0f + mass * 0.65f);
    }
}
