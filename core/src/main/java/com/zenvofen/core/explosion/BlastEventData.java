/*
 * Describes one blast: where it happens, how strong it is, its source and the profile that scales
 * it.
 */
package com.zenvofen.core.explosion;

import com.zenvofen.core.util.Vec3d;

import java.util.Objects;
import java.util.UUID;

public record BlastEventData(
        UUID id,
        Object levelHandle,
        String levelKey,
        Vec3d center,
        float vanillaPower,
        String sourceId,
        long seed,
        long startGameTime,
        boolean underwater,
        ExplosionProfile profile
) {
    /**
     * levelHandle is not checked and may be null. A null in any of the other five reference
     * components throws NullPointerException before the record exists.
     */
    public BlastEventData {
        Objects.requireNonNull(id);
        Objects.requireNonNull(levelKey);
        Objects.requireNonNull(center);
        Objects.requireNonNull(sourceId);
        Objects.requireNonNull(profile);
    }

    /**
     * Power under 0.25 is raised to 0.25 before scaling: vanillaPower 0 with the CREEPER profile
     * gives 0.25 × 0.85 = 0.2125, and 4.0 with BOMB gives 8.8.
     */
    public float effectivePower() {
        return Math.max(0.25f, vanillaPower) * profile.shockwaveMultiplier();
    }
}
