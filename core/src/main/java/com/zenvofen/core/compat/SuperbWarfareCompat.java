/*
 * Claims ids with one of three superbwarfare spellings and sorts them by keyword group: underwater
 * first, then artillery, bomb and rocket, with a generic profile when no keyword hits. The first
 * matching group wins, so "superbwarfare:rocket_shell" becomes artillery because "shell" is
 * checked before "rocket".
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;

import java.util.Locale;
import java.util.Optional;

public final class SuperbWarfareCompat implements CompatAdapter {
    public String modId() { return "superbwarfare"; }
    public Optional<ExplosionProfile> resolve(String sourceId, float power, boolean underwater) {
        String id = sourceId.toLowerCase(Locale.ROOT);
        if (!id.contains("superbwarfare") && !id.contains("superb_warfare") && !id.contains("superb warfare")) return Optional.empty();
        if (underwater) return Optional.of(ExplosionProfileRegistry.get(ExplosionType.UNDERWATER));
        if (containsAny(id, "artillery", "howitzer", "cannon", "shell", "projectile_ap", "projectile_he")) {
            return Optional.of(ExplosionProfileRegistry.get(ExplosionType.SUPERB_WARFARE_ARTILLERY));
        }
        // Any id containing "bomb" reaches this branch; for example, "superbwarfare:air_bomb"
        // gives SUPERB_WARFARE_BOMB.
        if (containsAny(id, "bomb", "air_bomb", "aerial_bomb")) return Optional.of(ExplosionProfileRegistry.get(ExplosionType.SUPERB_WARFARE_BOMB));
        if (containsAny(id, "rocket", "missile", "rpg", "anti_tank")) return Optional.of(ExplosionProfileRegistry.get(ExplosionType.SUPERB_WARFARE_ROCKET));
        return Optional.of(ExplosionProfileRegistry.get(ExplosionType.SUPERB_WARFARE_GENERIC));
    }
    /**
     * Runs a plain substring test over the words in order and stops at the first hit; with no
     * words it returns false.
     */
    private static boolean containsAny(String value, String... words) {
        for (String word : words) if (value.contains(word)) return true;
        return false;
    }
}
