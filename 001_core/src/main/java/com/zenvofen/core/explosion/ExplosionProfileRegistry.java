package com.zenvofen.core.explosion;

import java.util.EnumMap;
import java.util.Map;

/**
 * Process-wide table holding at most one profile per type. Entries live until overwritten; nothing
 * removes them.
 */
public final class ExplosionProfileRegistry {
    private static final Map<ExplosionType, ExplosionProfile> PROFILES = new EnumMap<>(ExplosionType.class);

    private ExplosionProfileRegistry() {
    }

    /**
     * Runs once. It returns as soon as any profile exists, so a register() call made earlier
     * suppresses every default. The lock covers only this method; register and get do not take it.
     */
    public static synchronized void registerDefaults() {
        if (!PROFILES.isEmpty()) {
            return;
        }

        // Each line sets only what differs from the builder defaults. CREEPER keeps debris 1.0,
        // and GENERIC_MODDED keeps every multiplier at 1.0 with fire at 0.2.
        register(ExplosionProfile.builder(ExplosionType.TNT).basePower(4.0f).shockwave(1.0f).fire(0.15f).smoke(1.0f).debris(1.0f).build());
        register(ExplosionProfile.builder(ExplosionType.CREEPER).basePower(3.0f).shockwave(0.85f).fire(0.05f).smoke(0.7f).build());
        register(ExplosionProfile.builder(ExplosionType.GRENADE).basePower(3.0f).shockwave(1.25f).fire(0.08f).debris(1.5f).sound(1.15f).build());
        register(ExplosionProfile.builder(ExplosionType.ROCKET).basePower(5.0f).shockwave(1.1f).fire(1.1f).smoke(1.5f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.RPG).basePower(5.0f).shockwave(1.3f).fire(0.8f).smoke(1.4f).debris(1.3f).build());
        register(ExplosionProfile.builder(ExplosionType.ARTILLERY_SHELL).basePower(7.0f).shockwave(1.5f).fire(0.25f).smoke(1.8f).debris(2.0f).sound(1.6f).build());
        register(ExplosionProfile.builder(ExplosionType.MISSILE).basePower(10.0f).shockwave(1.8f).fire(1.2f).smoke(2.0f).debris(2.0f).sound(2.0f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.BOMB).basePower(14.0f).shockwave(2.2f).fire(0.7f).smoke(2.5f).debris(2.4f).sound(2.5f).build());
        register(ExplosionProfile.builder(ExplosionType.THERMOBARIC).basePower(12.0f).shockwave(3.0f).fire(2.0f).smoke(1.6f).debris(0.7f).sound(2.8f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.FUEL_EXPLOSION).basePower(8.0f).shockwave(1.6f).fire(2.5f).smoke(2.5f).debris(0.8f).sound(1.8f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.UNDERWATER).basePower(5.0f).shockwave(1.8f).fire(0.0f).smoke(0.4f).debris(0.7f).underwater(true).build());
        register(ExplosionProfile.builder(ExplosionType.GENERIC_MODDED).basePower(4.0f).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_GENERIC).basePower(6.0f).shockwave(1.35f).fire(0.45f).smoke(1.5f).debris(1.5f).sound(1.35f).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_ROCKET).basePower(7.0f).shockwave(1.5f).fire(1.1f).smoke(1.8f).debris(1.55f).sound(1.6f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_ARTILLERY).basePower(9.0f).shockwave(1.85f).fire(0.35f).smoke(2.1f).debris(2.3f).sound(2.0f).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_BOMB).basePower(14.0f).shockwave(2.35f).fire(0.9f).smoke(2.7f).debris(2.6f).sound(2.6f).build());
        register(ExplosionProfile.builder(ExplosionType.TACZ_GRENADE).basePower(3.5f).shockwave(1.3f).fire(0.12f).smoke(1.0f).debris(1.55f).sound(1.2f).build());
        register(ExplosionProfile.builder(ExplosionType.CREATE_BIG_CANNONS_SHELL).basePower(9.0f).shockwave(1.9f).fire(0.28f).smoke(2.0f).debris(2.5f).sound(2.1f).build());
    }

    /**
     * Replaces any profile already held for the same type. A null type is rejected by EnumMap with
     * a NullPointerException.
     */
    public static void register(ExplosionProfile profile) {
        PROFILES.put(profile.type(), profile);
    }

    /**
     * Unregistered types fall back to GENERIC_MODDED. The fallback is looked up on every call. If
     * GENERIC_MODDED is absent, as before registerDefaults, the result is null.
     */
    public static ExplosionProfile get(ExplosionType type) {
        return PROFILES.getOrDefault(type, PROFILES.get(ExplosionType.GENERIC_MODDED));
    }
}
