/*
 * Always answers by passing all three arguments to ExplosionProfileResolver, which is why
 * CompatRegistry can use it as the final fallback.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileResolver;

import java.util.Optional;

public final class GenericExplosionCompat implements CompatAdapter {
    public String modId() { return "minecraft"; }
    public Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater) {
        return Optional.of(ExplosionProfileResolver.resolve(sourceId, power, underwater));
    }
}
