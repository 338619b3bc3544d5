/*
 * Claims lower-cased ids containing "pointblank" or "point_blank". It picks UNDERWATER when
 * submerged, and otherwise GRENADE, ROCKET or GENERIC_MODDED by keyword in that order. For
 * example, "pointblank:rocket_launcher" above water has no "grenade" but does contain "rocket", so
 * it yields ROCKET.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;

import java.util.Locale;
import java.util.Optional;

public final class PointBlankCompat implements CompatAdapter {
    public String modId() { return "pointblank"; }
    public Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater) {
        String id = sourceId.toLowerCase(Locale.ROOT);
        if (!id.contains("pointblank") && !id.contains("point_blank")) return Optional.empty();
        if (underwater) return Optional.of(ExplosionProfileRegistry.get(ExplosionType.UNDERWATER));
        return Optional.of(ExplosionProfileRegistry.get(id.contains("grenade") ? ExplosionType.GRENADE
            : id.contains("rocket") ? ExplosionType.ROCKET : ExplosionType.GENERIC_MODDED));
    }
}
