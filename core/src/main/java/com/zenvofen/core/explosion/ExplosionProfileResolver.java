/*
 * Maps a blast's source id and power to a registry profile. It checks for underwater first, then
 * for substrings of the lower-cased id, then for power.
 */
package com.zenvofen.core.explosion;

import java.util.Locale;

public final class ExplosionProfileResolver {
    private ExplosionProfileResolver() {
    }

    public static ExplosionProfile resolve(String sourceId, float power, boolean underwater) {
        if (underwater) {
            return ExplosionProfileRegistry.get(ExplosionType.UNDERWATER);
        }

        // sourceId must be non-null. The first match wins, so order decides overlaps:
        // "creeper_tnt" gives CREEPER, "rpg_rocket" gives RPG and "rocket_shell" gives ROCKET.
        String id = sourceId.toLowerCase(Locale.ROOT);
        if (id.contains("creeper")) return ExplosionProfileRegistry.get(ExplosionType.CREEPER);
        if (id.contains("tnt")) return ExplosionProfileRegistry.get(ExplosionType.TNT);
        if (id.contains("thermobar")) return ExplosionProfileRegistry.get(ExplosionType.THERMOBARIC);
        if (id.contains("grenade")) return ExplosionProfileRegistry.get(ExplosionType.GRENADE);
        if (id.contains("rpg")) return ExplosionProfileRegistry.get(ExplosionType.RPG);
        if (id.contains("rocket")) return ExplosionProfileRegistry.get(ExplosionType.ROCKET);
        if (id.contains("artillery") || id.contains("shell")) return ExplosionProfileRegistry.get(ExplosionType.ARTILLERY_SHELL);
        if (id.contains("missile")) return ExplosionProfileRegistry.get(ExplosionType.MISSILE);
        if (id.contains("fuel")) return ExplosionProfileRegistry.get(ExplosionType.FUEL_EXPLOSION);
        // Power counts only after every substring test fails: an id "mymod:blast" at power 12 gets
        // BOMB, and at power 9.9 it gets GENERIC_MODDED.
        if (id.contains("bomb") || power >= 10.0f) return ExplosionProfileRegistry.get(ExplosionType.BOMB);
        return ExplosionProfileRegistry.get(ExplosionType.GENERIC_MODDED);
    }
}
