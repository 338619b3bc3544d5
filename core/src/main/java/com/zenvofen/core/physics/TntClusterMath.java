/*
 * Merges several TNT into one power, 4×(1+scale×√(count−1)), floored at 4 and capped; five TNT at
 * scale 1 give 12.
 */
package com.zenvofen.core.physics;

public final class TntClusterMath {
    private TntClusterMath() {}

    public static float mergedPower(int tntCount, float scale, float cap) {
        int count = Math.max(1, tntCount);
        float power = 4.0f * (1.0f + Math.max(0.0f, scale) * (float) Math.sqrt(count - 1));
        return Math.min(Math.max(4.0f, cap), power);
    }
}
