/*
 * Claims lower-cased ids containing "cgm", "crayfish" or "gunmod". Underwater is checked first.
 * After that, "grenade" is tested before "missile" or "rocket": "cgm:rocket_grenade" gives
 * GRENADE, "cgm:missile" gives ROCKET, and anything else gives GENERIC_MODDED.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;

import java.util.Locale;
import java.util.Optional;

public final class MrCrayfishGunCompat implements CompatAdapter {
    public String modId() { return "cgm"; }
    public Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater) {
        String id = sourceId.toLowerCase(Locale.ROOT);
        if (!id.contains("cgm") && !id.contains("crayfish") && !id.contains("gunmod")) return Optional.empty();
        if (underwater) return Optional.of(ExplosionProfileRegistry.get(ExplosionType.UNDERWATER));
        return Optional.of(ExplosionProfileRegistry.get(id.contains("grenade") ? ExplosionType.GRENADE
            : id.contains("missile") || id.contains("rocket") ? ExplosionType.ROCKET : ExplosionType.GENERIC_MODDED));
    }
}
