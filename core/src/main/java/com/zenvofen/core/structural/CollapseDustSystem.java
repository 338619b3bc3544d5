/*
 * Derives collapse dust density and lifetime from the region, its profile and the effect config.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.config.AdvancedEffectsConfig;

public final class CollapseDustSystem {
    private CollapseDustSystem() {
    }

    public static float density(CollapseEvent event, AdvancedEffectsConfig config) {
        // Mass below 1 counts as 1, and density grows with the square root of mass over 24, so
        // mass 96 gives a scale of 2.
        float massScale = (float) Math.sqrt(Math.max(1F, event.region().mass()) / 24F);
        float sand = 1F + event.region().sandFraction() * (config.sandDustMultiplier() - 1F);
        return Math.min(12F, massScale * event.profile().dustScale() * config.collapseDustMultiplier() * sand);
    }

    public static int lifetimeTicks(CollapseEvent event, AdvancedEffectsConfig config) {
        float base = event.profile().kind() == CollapseProfile.Kind.SAND ? 180F : 120F;
        // The result is capped at 600 ticks even with large multipliers.
        return Math.min(600, Math.round(base * config.collapseDustLifetimeMultiplier()));
    }
}
