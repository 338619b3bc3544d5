/*
 * Four tiers of per-explosion budgets, each fixing six ints through the constructor.
 * ZenvofenConfig reads them, passes maxCells through unchanged and caps the other five by
 * AdvancedEffectsConfig's values with Math.min.
 */
package com.zenvofen.core.config;

public enum PerformancePreset {
    /**
     * Arguments run maxCells, maxDebris, maxParticles, maxActiveWaves, maxCollapseBlocks,
     * maxCollapseRadius, and each column grows strictly from POTATO to INSANE.
     */
    POTATO(2500, 60, 350, 4, 96, 16),
    BALANCED(8000, 180, 1200, 8, 320, 28),
    ULTRA(22000, 350, 2800, 16, 720, 40),
    INSANE(55000, 800, 7500, 32, 1200, 48);

    private final int maxCells;
    private final int maxDebris;
    private final int maxParticles;
    private final int maxActiveWaves;
    private final int maxCollapseBlocks;
    private final int maxCollapseRadius;

    PerformancePreset(int maxCells, int maxDebris, int maxParticles, int maxActiveWaves, int maxCollapseBlocks, int maxCollapseRadius) {
        this.maxCells = maxCells;
        this.maxDebris = maxDebris;
        this.maxParticles = maxParticles;
        this.maxActiveWaves = maxActiveWaves;
        this.maxCollapseBlocks = maxCollapseBlocks;
        this.maxCollapseRadius = maxCollapseRadius;
    }

    /**
     * The only budget here with no counterpart in AdvancedEffectsConfig.
     */
    public int maxCells() {
        return maxCells;
    }

    public int maxDebris() {
        return maxDebris;
    }

    public int maxParticles() {
        return maxParticles;
    }

    public int maxActiveWaves() {
        return maxActiveWaves;
    }

    public int maxCollapseBlocks() {
        return maxCollapseBlocks;
    }

    public int maxCollapseRadius() {
        return maxCollapseRadius;
    }
}
