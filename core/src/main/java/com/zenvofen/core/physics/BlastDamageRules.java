/*
 * Decides whether a cell's pressure destroys its block by comparing it with the material's
 * pressure resistance, using a different multiplier for each case. Exposed structural shells break
 * more easily. Terrain is further limited to a noisy, flattened bowl around the blast centre, and
 * obsidian needs much higher pressure.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialType;

public final class BlastDamageRules {
    private BlastDamageRules() {}

    public static boolean shouldDestroyInFullMode(BlastEventData blast, BlastCell cell, MaterialProfile material) {
        // Exposed shells skip both the 1.25x threshold and the crater check below; pressure just
        // over 1.05x resistance breaks them, e.g. resistance 20 needs more than 21. Exposed STONE
        // and CONCRETE take this path too.
        if (cell.exposedBoundary() && isStructuralShell(material.type())) {
            return cell.pressure() > material.resistanceToPressure() * 1.05f;
        }
        if (cell.pressure() < material.resistanceToPressure() * 1.25f) {
            return false;
        }
        if (isTerrain(material.type())) {
            double dx = cell.pos().x() + 0.5 - blast.center().x();
            double dy = cell.pos().y() + 0.5 - blast.center().y();
            double dz = cell.pos().z() + 0.5 - blast.center().z();
            // The vertical offset is weighted by 2.15 before the square root, so the bowl is
            // shallower than it is wide: a cell 2 blocks below the centre counts as about 2.93
            // away.
            double bowlDistance = Math.sqrt(dx * dx + dz * dz + dy * dy * 2.15);
            // The radius grows 1.45 per unit of vanilla power, with a floor of 2.5; power 4 gives
            // 5.8.
            double craterRadius = Math.max(2.5, blast.vanillaPower() * 1.45);
            // Noise between -1 and 1 scaled to ±0.22 makes the crater rim ragged but repeatable
            // for the same seed and cell.
            double roughness = boundaryNoise(blast.seed(), cell) * 0.22;
            if (bowlDistance / craterRadius > 1.0 + roughness) {
                return false;
            }
        }
        // Any cell that gets here breaks, except obsidian, which needs more than 2.5x its
        // resistance.
        return material.type() != MaterialType.OBSIDIAN || cell.pressure() > material.resistanceToPressure() * 2.5f;
    }

    private static boolean isTerrain(MaterialType type) {
        return type == MaterialType.DIRT
            || type == MaterialType.SAND
            || type == MaterialType.GRAVEL
            || type == MaterialType.STONE
            || type == MaterialType.CONCRETE;
    }

    private static boolean isStructuralShell(MaterialType type) {
        return type == MaterialType.WOOD
            || type == MaterialType.STONE
            || type == MaterialType.CONCRETE
            || type == MaterialType.GLASS
            || type == MaterialType.METAL
            || type == MaterialType.DIAMOND
            || type == MaterialType.GENERIC;
    }

    /**
     * Mixes the seed with the cell coordinates by multiply, xor and shift, then takes 16 bits and
     * maps them onto -1 through 1.
     */
    private static double boundaryNoise(long seed, BlastCell cell) {
        long value = seed;
        value ^= cell.pos().x() * 0x9E3779B97F4A7C15L;
        value ^= cell.pos().y() * 0xC2B2AE3D27D4EB4FL;
        value ^= cell.pos().z() * 0x165667B19E3779F9L;
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        return (((value >>> 11) & 0xFFFFL) / 32767.5) - 1.0;
    }
}
