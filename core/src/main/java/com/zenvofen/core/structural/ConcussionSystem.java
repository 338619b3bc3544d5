/*
 * Turns effect strength into concussion and ear-ringing durations in ticks. Each is scaled by
 * config multipliers and clamped between a fixed floor and the configured maximum seconds times
 * 20.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.config.AdvancedEffectsConfig;

public final class ConcussionSystem {
    private ConcussionSystem() {
    }

    /**
     * Strength 0.5 with both multipliers at 1 gives round(34 + 63) = 97 ticks.
     */
    public static int blastDurationTicks(float strength, AdvancedEffectsConfig config) {
        int ticks = Math.round((34F + strength * 126F) * config.concussionDurationScale()
                * config.concussionDurationMultiplier());
        // The floor is applied last, so a configured maximum under one second still yields 20
        // ticks.
        return Math.max(20, Math.min(config.maxConcussionDurationSeconds() * 20, ticks));
    }

    public static int collapseDurationTicks(float strength, AdvancedEffectsConfig config) {
        int ticks = Math.round((70F + strength * 155F) * config.concussionDurationMultiplier());
        return Math.max(30, Math.min(config.maxConcussionDurationSeconds() * 20, ticks));
    }

    public static int ringingDurationTicks(float strength, AdvancedEffectsConfig config) {
        int ticks = Math.round((50F + strength * 120F) * config.earRingingDurationMultiplier());
        return Math.max(30, Math.min(config.maxEarRingingDurationSeconds() * 20, ticks));
    }
}
