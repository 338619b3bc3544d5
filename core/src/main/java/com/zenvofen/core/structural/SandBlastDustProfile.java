/*
 * Holds the colour, ground spread, rise and base lifetime of sand blast dust, with one preset.
 */
package com.zenvofen.core.structural;

public record SandBlastDustProfile(float red, float green, float blue, float groundSpread, float rise,
                                   int baseLifetimeTicks) {
    public static final SandBlastDustProfile DEFAULT = new SandBlastDustProfile(
            0.76F, 0.67F, 0.43F, 0.085F, 0.012F, 190);
}
