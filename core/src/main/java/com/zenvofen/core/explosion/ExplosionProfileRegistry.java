/*
 * A static EnumMap is filled by registerDefaults with a built-in profile for every ExplosionType,
 * then read by get and overwritten by register. registerDefaults must run before get is used.
 * Until GENERIC_MODDED is present, get's fallback is itself null, so a lookup for an unregistered
 * type returns null.
 */
package com.zenvofen.core.explosion;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds one profile per explosion type; get() falls back to the GENERIC_MODDED profile for any
 * type without its own entry.
 *
 * Process-wide table holding at most one profile per type. Entries live until overwritten; nothing
 * removes them.
 */
public final class ExplosionProfileRegistry {
    private static final Map<ExplosionType, ExplosionProfile> PROFILES = new EnumMap<>(ExplosionType.class);

    private ExplosionProfileRegistry() {}

    public static synchronized void registerDefaults() {
        // The guard makes repeated calls no-ops. It also skips every default if register was
        // called first: a custom TNT profile registered early leaves all other types,
        // GENERIC_MODDED included, without entries.
        if (!PROFILES.isEmpty()) {
            return;
        }

        // CREEPER keeps debris 1.0, and GENERIC_MODDED keeps every multiplier at 1.0 with fire at 0.2.
        register(ExplosionProfile.builder(ExplosionType.TNT).basePower(4.0f).shockwave(1.0f).fire(0.32f).smoke(1.0f).debris(1.18f).sound(1.12f).build());
        register(ExplosionProfile.builder(ExplosionType.CREEPER).basePower(3.0f).shockwave(0.85f).fire(0.05f).smoke(0.7f).build());
        // No call here sets glass, so every default profile keeps glassShatterMultiplier 1.0.
        register(ExplosionProfile.builder(ExplosionType.GRENADE).basePower(3.0f).shockwave(1.25f).fire(0.08f).debris(1.5f).sound(1.15f).build());
        // fuelBased is set on five defaults: ROCKET, MISSILE, THERMOBARIC, FUEL_EXPLOSION and
        // SUPERB_WARFARE_ROCKET.
        register(ExplosionProfile.builder(ExplosionType.ROCKET).basePower(5.0f).shockwave(1.1f).fire(1.1f).smoke(1.5f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.RPG).basePower(5.0f).shockwave(1.3f).fire(0.8f).smoke(1.4f).debris(1.3f).build());
        register(ExplosionProfile.builder(ExplosionType.ARTILLERY_SHELL).basePower(7.0f).shockwave(1.5f).fire(0.25f).smoke(1.8f).debris(2.0f).sound(1.6f).build());
        register(ExplosionProfile.builder(ExplosionType.MISSILE).basePower(10.0f).shockwave(1.8f).fire(1.2f).smoke(2.0f).debris(2.0f).sound(2.0f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.BOMB).basePower(14.0f).shockwave(2.2f).fire(0.7f).smoke(2.5f).debris(2.4f).sound(2.5f).build());
        register(ExplosionProfile.builder(ExplosionType.THERMOBARIC).basePower(12.0f).shockwave(3.0f).fire(2.0f).smoke(1.6f).debris(0.7f).sound(2.8f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.FUEL_EXPLOSION).basePower(8.0f).shockwave(1.6f).fire(2.5f).smoke(2.5f).debris(0.8f).sound(1.8f).fuelBased(true).build());
        // The only default with underwater true and fire 0.0, and the resolver returns it for
        // every underwater blast.
        register(ExplosionProfile.builder(ExplosionType.UNDERWATER).basePower(5.0f).shockwave(1.8f).fire(0.0f).smoke(0.4f).debris(0.7f).underwater(true).build());
        register(ExplosionProfile.builder(ExplosionType.GENERIC_MODDED).basePower(4.0f).build());
        // ExplosionProfileResolver never returns this type or the five after it, so they are
        // reached only by calling get with the type directly.
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_GENERIC).basePower(4.0f).shockwave(0.92f).fire(0.34f).smoke(1.35f).debris(1.0f).sound(1.3f).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_ROCKET).basePower(5.0f).shockwave(1.02f).fire(0.82f).smoke(1.65f).debris(1.12f).sound(1.5f).fuelBased(true).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_ARTILLERY).basePower(7.0f).shockwave(1.25f).fire(0.28f).smoke(1.9f).debris(1.55f).sound(1.85f).build());
        register(ExplosionProfile.builder(ExplosionType.SUPERB_WARFARE_BOMB).basePower(12.0f).shockwave(1.85f).fire(0.78f).smoke(2.45f).debris(2.1f).sound(2.4f).build());
        register(ExplosionProfile.builder(ExplosionType.TACZ_GRENADE).basePower(3.5f).shockwave(1.3f).fire(0.12f).smoke(1.0f).debris(1.55f).sound(1.2f).build());
        register(ExplosionProfile.builder(ExplosionType.CREATE_BIG_CANNONS_SHELL).basePower(9.0f).shockwave(1.9f).fire(0.28f).smoke(2.0f).debris(2.5f).sound(2.1f).build());
    }

    /**
     * Replaces any profile already stored for the type, so overriding a default has to come after
     * registerDefaults.
     */
    public static void register(ExplosionProfile profile) {
        PROFILES.put(profile.type(), profile);
    }

    /**
     * The GENERIC_MODDED entry is looked up on every call, even when the type is present. After
     * registerDefaults all eighteen types have entries, so the fallback then applies only to a
     * null type.
     */
    public static ExplosionProfile get(ExplosionType type) {
        return PROFILES.getOrDefault(type, PROFILES.get(ExplosionType.GENERIC_MODDED));
    }
}
