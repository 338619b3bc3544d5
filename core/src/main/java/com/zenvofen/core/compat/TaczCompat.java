/*
 * Claims lower-cased ids containing "tacz". It returns UNDERWATER when submerged, and otherwise
 * TACZ_GRENADE, RPG or GENERIC_MODDED. Because "grenade" is tested before "rocket",
 * "tacz:rocket_grenade" gives TACZ_GRENADE while "tacz:rocket" gives RPG.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;

import java.util.Locale;
import java.util.Optional;

public final class TaczCompat implements CompatAdapter {
    public String modId() { return "tacz"; }
    public Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater) {
        String id = sourceId.toLowerCase(Locale.ROOT);
        if (!id.contains("tacz")) return Optional.empty();
        if (underwater) return Optional.of(ExplosionProfileRegistry.get(ExplosionType.UNDERWATER));
        return Optional.of(ExplosionProfileRegistry.get(id.contains("grenade") ? ExplosionType.TACZ_GRENADE
            : id.contains("rocket") ? ExplosionType.RPG : ExplosionType.GENERIC_MODDED));
    }
}
