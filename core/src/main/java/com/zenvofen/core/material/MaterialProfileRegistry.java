/*
 * Holds one MaterialProfile per MaterialType in a shared static map and answers lookups with a
 * GENERIC fallback. registerDefaults fills the map with built-in values, register adds or replaces
 * single entries, and get reads them. registerDefaults does nothing when the map already holds any
 * entry. So a profile registered before it runs means no defaults are added at all, while a
 * profile registered afterwards overwrites the default for its type.
 */
package com.zenvofen.core.material;

import java.util.EnumMap;
import java.util.Map;

/**
 * Registry of default normalized material profiles.
 */
public final class MaterialProfileRegistry {
    /**
     * The EnumMap keyed by MaterialType keeps at most one profile per type and is shared by all
     * callers; only registerDefaults holds the class lock while writing to it.
     */
    private static final Map<MaterialType, MaterialProfile> PROFILES = new EnumMap<>(MaterialType.class);

    private MaterialProfileRegistry() {
    }

    /**
     * Registers default profiles unless profiles are already present.
     */
    public static synchronized void registerDefaults() {
        // This emptiness check makes repeated calls harmless: a second call returns at once, and
        // so does a first call made after any register call.
        if (!PROFILES.isEmpty()) {
            return;
        }

        // Each entry sets only the fields that differ from the builder defaults, and every field
        // not named keeps its default. For example, AIR keeps brittleness 0.5 and zero spark and
        // fire chance, while it turns off debris and marks itself transparent.
        register(MaterialProfile.builder(MaterialType.AIR)
            .pressureResistance(0.08f)
            .impulseResistance(0.02f)
            .mass(0.0f)
            .transparent(true)
            .debris(false)
            .build());
        // GLASS is the only default with shatter enabled; its explicit transparent(false) matches
        // the builder default, so glass still occludes blasts.
        register(MaterialProfile.builder(MaterialType.GLASS)
            .pressureResistance(6.0f)
            .impulseResistance(3.0f)
            .mass(0.4f)
            .brittleness(1.0f)
            .fragmentation(1.0f)
            .dust(0.1f)
            .transparent(false)
            .shatter(true)
            .build());
        register(MaterialProfile.builder(MaterialType.WOOD)
            .pressureResistance(22.0f)
            .impulseResistance(16.0f)
            .mass(0.8f)
            .brittleness(0.55f)
            .fragmentation(0.75f)
            .dust(0.5f)
            .fireChance(0.18f)
            .build());
        register(MaterialProfile.builder(MaterialType.STONE)
            .pressureResistance(48.0f)
            .impulseResistance(55.0f)
            .mass(2.5f)
            .brittleness(0.70f)
            .fragmentation(0.65f)
            .dust(1.0f)
            .build());
        register(MaterialProfile.builder(MaterialType.CONCRETE)
            .pressureResistance(62.0f)
            .impulseResistance(70.0f)
            .mass(2.8f)
            .brittleness(0.65f)
            .fragmentation(0.80f)
            .dust(1.2f)
            .build());
        // DIRT, SAND and GRAVEL leave brittleness at the default 0.5 and set no spark or fire
        // chance, so both chances stay 0.
        register(MaterialProfile.builder(MaterialType.DIRT)
            .pressureResistance(14.0f)
            .impulseResistance(18.0f)
            .mass(1.2f)
            .fragmentation(0.30f)
            .dust(1.0f)
            .build());
        register(MaterialProfile.builder(MaterialType.SAND)
            .pressureResistance(6.0f)
            .impulseResistance(8.0f)
            .mass(1.1f)
            .fragmentation(0.90f)
            .dust(1.5f)
            .build());
        register(MaterialProfile.builder(MaterialType.GRAVEL)
            .pressureResistance(9.0f)
            .impulseResistance(11.0f)
            .mass(1.3f)
            .fragmentation(1.0f)
            .dust(1.1f)
            .build());
        register(MaterialProfile.builder(MaterialType.METAL)
            .pressureResistance(95.0f)
            .impulseResistance(115.0f)
            .mass(4.0f)
            .brittleness(0.18f)
            .fragmentation(0.30f)
            .dust(0.15f)
            .sparkChance(0.70f)
            .build());
        register(MaterialProfile.builder(MaterialType.DIAMOND)
            .pressureResistance(165.0f)
            .impulseResistance(210.0f)
            .mass(3.6f)
            .brittleness(0.82f)
            .fragmentation(0.55f)
            .dust(0.20f)
            .sparkChance(0.18f)
            .build());
        register(MaterialProfile.builder(MaterialType.NETHERITE)
            .pressureResistance(900.0f)
            .impulseResistance(1100.0f)
            .mass(8.5f)
            .brittleness(0.08f)
            .fragmentation(0.08f)
            .dust(0.08f)
            .sparkChance(0.45f)
            .build());
        register(MaterialProfile.builder(MaterialType.LEAVES)
            .pressureResistance(2.0f)
            .impulseResistance(2.0f)
            .mass(0.10f)
            .fragmentation(1.0f)
            .dust(0.4f)
            .transparent(true)
            .build());
        register(MaterialProfile.builder(MaterialType.PLANT)
            .pressureResistance(0.7f)
            .impulseResistance(0.5f)
            .mass(0.03f)
            .fragmentation(1.0f)
            .transparent(true)
            .build());
        register(MaterialProfile.builder(MaterialType.WATER)
            .pressureResistance(0.8f)
            .impulseResistance(1.4f)
            .mass(1.0f)
            .transparent(true)
            .debris(false)
            .build());
        register(MaterialProfile.builder(MaterialType.OBSIDIAN)
            .pressureResistance(700.0f)
            .impulseResistance(900.0f)
            .mass(8.0f)
            .brittleness(0.25f)
            .fragmentation(0.15f)
            .dust(0.3f)
            .build());
        // GENERIC keeps every builder default: pressure and impulse resistance 12, mass 1,
        // brittleness, fragmentation and dust 0.5, and debris allowed. It is the profile that get
        // falls back to.
        register(MaterialProfile.builder(MaterialType.GENERIC).build());
    }

    /**
     * Replaces a profile.
     *
     * @param profile profile
     */
    public static void register(MaterialProfile profile) {
        // The profile is keyed by its own type, so registering a second profile for the same type
        // replaces the first.
        PROFILES.put(profile.type(), profile);
    }

    /**
     * Gets a profile with generic fallback.
     *
     * @param type material type
     * @return profile
     */
    public static MaterialProfile get(MaterialType type) {
        // Unmapped types get the GENERIC profile, and the fallback is looked up on every call. If
        // GENERIC itself is absent, for example when nothing has been registered yet, the result
        // is null.
        return PROFILES.getOrDefault(type, PROFILES.get(MaterialType.GENERIC));
    }
}
