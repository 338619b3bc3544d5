/*
 * Sets the stage timings and effect scaling for a collapse, chosen from the region's material mix
 * and shape.
 */
package com.zenvofen.core.structural;

public record CollapseProfile(CollapseProfile.Kind kind, float failureThreshold, int crackTicks, int sagTicks,
                              int fallTicks, float dustScale, float concussionScale) {
    public enum Kind {
        BUILDING,
        BRIDGE,
        ROCK,
        EARTH,
        SAND
    }

    /**
     * Checks run in order and the first match wins: sand above 0.42, loose above 0.42, then a span
     * wider than both 10 and three times the height (height 10 needs span 31), then stone above
     * 0.65, otherwise BUILDING.
     */
    public static CollapseProfile forRegion(CollapseRegion region) {
        if (region.sandFraction() > 0.42F) {
            return new CollapseProfile(Kind.SAND, 0.28F, 12, 18, 30, 1.45F, 0.9F);
        }
        if (region.looseFraction() > 0.42F) {
            return new CollapseProfile(Kind.EARTH, 0.22F, 10, 14, 24, 1.25F, 0.75F);
        }
        if (region.horizontalSpan() > Math.max(10, region.verticalSpan() * 3)) {
            return new CollapseProfile(Kind.BRIDGE, 0.34F, 18, 24, 34, 1.2F, 1.15F);
        }
        if (region.stoneFraction() > 0.65F) {
            return new CollapseProfile(Kind.ROCK, 0.18F, 22, 26, 36, 1.35F, 1.25F);
        }
        return new CollapseProfile(Kind.BUILDING, 0.30F, 18, 22, 32, 1.0F, 1.0F);
    }
}
