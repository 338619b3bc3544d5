/*
 * Chooses an explosion profile for a source id by asking an ordered list of adapters; the first
 * present answer wins. A generic resolver is the fallback when no adapter matches or all are
 * disabled. discover fills the list, and resolve reads the live config to see which adapters are
 * switched on. A per-thread override lets tests force a type.
 */
package com.zenvofen.core.compat;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.AdvancedEffectsConfig;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.platform.ZenvofenPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Detects optional compatibility targets without binding the core to those mod APIs. */
public final class CompatRegistry {
    private static final List<CompatAdapter> ADAPTERS = new ArrayList<>();
    private static final GenericExplosionCompat FALLBACK = new GenericExplosionCompat();
    private static final ThreadLocal<ExplosionType> TEST_OVERRIDE = new ThreadLocal<>();

    private CompatRegistry() {
    }

    public static synchronized void discover(ZenvofenPlatform platform) {
        // Clearing first means a repeat call rebuilds the same five adapters instead of appending
        // duplicates. The order below is the match order used by resolve.
        ADAPTERS.clear();
        ADAPTERS.add(new SuperbWarfareCompat());
        ADAPTERS.add(new TaczCompat());
        ADAPTERS.add(new MrCrayfishGunCompat());
        ADAPTERS.add(new PointBlankCompat());
        ADAPTERS.add(new CreateBigCannonsCompat());
        // Only logs which targets are present; the adapters above are registered whether or not
        // their mod is loaded.
        for (String id : List.of("tacz", "superbwarfare", "superb_warfare", "pointblank", "cgm", "createbigcannons")) {
            if (platform.isModLoaded(id)) {
                platform.logInfo("Compatibility target detected: " + id);
            }
        }
    }

    public static ExplosionProfile resolve(String sourceId, float power, boolean underwater) {
        ExplosionType override = TEST_OVERRIDE.get();
        if (override != null) {
            return ExplosionProfileRegistry.get(override);
        }
        for (CompatAdapter adapter : ADAPTERS) {
            if (!enabled(adapter)) {
                continue;
            }
            Optional<ExplosionProfile> match = adapter.resolve(sourceId, power, underwater);
            if (match.isPresent()) {
                return match.get();
            }
        }
        // The fallback skips the enabled check and always wraps its result in Optional.of, so
        // orElseThrow returns that profile.
        return FALLBACK.resolve(sourceId, power, underwater).orElseThrow();
    }

    private static boolean enabled(CompatAdapter adapter) {
        AdvancedEffectsConfig settings = ZenvofenCore.config().advancedEffects();
        if (adapter instanceof SuperbWarfareCompat) {
            return settings.enableSuperbWarfareCompat();
        }
        if (adapter instanceof TaczCompat) {
            return settings.enableTaczCompat();
        }
        // MrCrayfishGunCompat, PointBlankCompat and CreateBigCannonsCompat all share this one
        // toggle.
        return settings.enableGenericModdedExplosionCompat();
    }

    public static void withTestOverride(ExplosionType type, Runnable action) {
        TEST_OVERRIDE.set(type);
        try {
            action.run();
        } finally {
            // Removed in finally so that an action which throws does not leave the override set
            // for later calls on this thread.
            TEST_OVERRIDE.remove();
        }
    }
}
