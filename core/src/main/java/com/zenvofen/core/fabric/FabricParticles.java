/*
 * Creates eleven simple particle types with FabricParticleTypes.simple() when the class
 * initializes, and register() adds each one to the class_7923.field_41180 registry under the
 * zenvofen_core namespace. The public fields are the same objects that get registered, so code can
 * hold them directly, but anything that looks a type up by id needs register to have run first. A
 * static flag makes repeat calls return early, so each type goes through registration once.
 */
package com.zenvofen.core.fabric;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class FabricParticles {
    /**
     * Each field is paired with exactly one id string in register; renaming a field leaves its id
     * unchanged, and a new field needs a matching call below.
     */
    public static final class_2400 BLAST_SMOKE =
            FabricParticleTypes.simple();
    public static final class_2400 BLAST_CORE =
            FabricParticleTypes.simple();
    public static final class_2400 BLAST_WAVE =
            FabricParticleTypes.simple();
    public static final class_2400 GLASS_SHARD =
            FabricParticleTypes.simple();
    public static final class_2400 FIRE_FRAGMENT =
            FabricParticleTypes.simple();
    public static final class_2400 DEBRIS_SHARD =
            FabricParticleTypes.simple();
    public static final class_2400 COLLAPSE_DUST =
            FabricParticleTypes.simple();
    public static final class_2400 SAND_DUST =
            FabricParticleTypes.simple();
    /**
     * The DISTANT_ types are separate objects with their own ids, so their resources are found
     * under different paths from the near versions.
     */
    public static final class_2400 DISTANT_SMOKE =
            FabricParticleTypes.simple();
    public static final class_2400 DISTANT_COLLAPSE_DUST =
            FabricParticleTypes.simple();
    public static final class_2400 DISTANT_SAND_DUST =
            FabricParticleTypes.simple();

    /**
     * Set to true by the first call to register and never cleared.
     */
    private static boolean registered;

    private FabricParticles() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        // The flag is set before any registration call runs, so a later call returns early even if
        // this one stops partway through.
        registered = true;

        // Every id uses the zenvofen_core namespace, and the path after it is what resources and
        // lookups must name.
        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "blast_smoke"),
                BLAST_SMOKE
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "blast_core"),
                BLAST_CORE
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "blast_wave"),
                BLAST_WAVE
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "glass_shard"),
                GLASS_SHARD
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "fire_fragment"),
                FIRE_FRAGMENT
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "debris_shard"),
                DEBRIS_SHARD
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "collapse_dust"),
                COLLAPSE_DUST
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "sand_dust"),
                SAND_DUST
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "distant_smoke"),
                DISTANT_SMOKE
        );

        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "distant_collapse_dust"),
                DISTANT_COLLAPSE_DUST
        );

        // Each call follows the same pattern of registry, namespaced id and field, so adding a
        // type means adding one more call shaped like this.
        class_2378.method_10230(
                class_7923.field_41180,
                class_2960.method_60655("zenvofen_core", "distant_sand_dust"),
                DISTANT_SAND_DUST
        );
    }
}
