/*
 * Carries blasts from detonation to completion. detonate computes a wave, sends a visual request
 * and, unless physics is visual-only, registers the wave; tick then hands due cells to the
 * platform and retires finished waves. Every public method is synchronized on the engine, so
 * detonation, ticking and clearing do not interleave on the shared active map. The map keeps
 * insertion order, so eviction at capacity drops the oldest registered blast first.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.platform.ZenvofenPlatform;
import com.zenvofen.core.vfx.BlastVfxRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class BlastEngine {
    /**
     * Caps the cells applied per wave on each tick; due cells beyond the cap are released on later
     * ticks.
     */
    private static final int IMPACT_BUDGET_PER_WAVE_PER_TICK = 512;
    private final ZenvofenConfig config;
    private final ZenvofenPlatform platform;
    private final ShockwavePropagation propagation = new ShockwavePropagation();
    private final Map<UUID, ActiveBlast> active = new LinkedHashMap<>();

    public BlastEngine(ZenvofenConfig config, ZenvofenPlatform platform) {
        this.config = config;
        this.platform = platform;
    }

    public synchronized BlastWave detonate(BlastEventData data, PropagationEnvironment environment) {
        // Evicts the oldest registered blasts until a slot is free; an evicted blast applies no
        // further impacts and never reaches the collapse callback.
        while (active.size() >= config.maxActiveBlastWaves()) {
            Iterator<UUID> iterator = active.keySet().iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        BlastWave wave = propagation.calculate(data, environment, config);
        if (config.debugMode()) {
            platform.logInfo(
                "Blast debug id=" + data.id()
                    + " type=" + data.profile().type()
                    + " cells=" + wave.pressureField().size()
                    + " blocked=" + wave.pressureField().blockedCellCount()
                    + " thinShell=" + wave.pressureField().exposedBoundaryCount()
                    + " peakPressure=" + wave.pressureField().peakPressure()
                    + " radius=" + wave.simulationRadius()
            );
        }
        // VFX is emitted before the mode check, so visual-only blasts still show effects even
        // though they are never registered for ticking.
        platform.emitBlastVfx(BlastVfxRequest.from(data, wave, config));
        if (config.physicsMode() != PhysicsMode.VISUAL_ONLY) {
            active.put(data.id(), new ActiveBlast(data, wave));
        }
        return wave;
    }

    public synchronized void tick(Object levelHandle, long gameTime) {
        Iterator<ActiveBlast> iterator = active.values().iterator();
        while (iterator.hasNext()) {
            ActiveBlast activeBlast = iterator.next();
            // Identity comparison: only blasts raised for this exact level object advance on this
            // tick.
            if (activeBlast.data.levelHandle() != levelHandle) {
                continue;
            }
            for (BlastCell cell : activeBlast.wave.pollDueImpacts(gameTime, IMPACT_BUDGET_PER_WAVE_PER_TICK)) {
                platform.applyBlastImpact(activeBlast.data, cell);
            }
            // A wave counts as finished once every cell has been polled, so the collapse system
            // hears about a blast only after its last impact is applied.
            if (activeBlast.wave.finished()) {
                ZenvofenCore.structuralCollapseSystem().onBlastFinished(activeBlast.data, gameTime);
                iterator.remove();
            }
        }
        // Runs the collapse system once per call for this level, after all of its blasts have been
        // advanced.
        ZenvofenCore.structuralCollapseSystem().tick(levelHandle, gameTime);
    }

    public synchronized int activeWaveCount() {
        return active.size();
    }

    public synchronized void clear() {
        active.clear();
    }

    private record ActiveBlast(BlastEventData data, BlastWave wave) {
    }
}
