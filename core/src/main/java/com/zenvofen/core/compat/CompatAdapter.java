/*
 * Maps an explosion source id to a profile, or returns empty so the next adapter gets a try.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;

import java.util.Optional;

public interface CompatAdapter {
    String modId();

    Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater);
}
