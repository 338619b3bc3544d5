/*
 * Holds the result of one propagation: event identity and timing, radii and speeds, and a
 * read-only cell field, plus a cursor for releasing impacts over time. The constructor sorts all
 * cells by arrival tick once. pollDueImpacts then walks that list forward, and finished reports
 * when the cursor has passed every cell. The cursor is unsynchronized mutable state; BlastEngine
 * polls it under its own lock.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionProfile;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BlastWave {
    private final UUID id;
    private final Vec3d center;
    private final float power;
    private final ExplosionProfile profile;
    private final long startGameTime;
    private final float simulationRadius;
    private final float visualRadius;
    private final float physicalWaveSpeed;
    private final float visualWaveSpeed;
    private final Map<CellPos, BlastCell> cells;
    private final PressureField pressureField;
    private final List<BlastCell> orderedImpacts;
    /**
     * Index of the first cell not yet released; it only moves forward.
     */
    private int nextImpactIndex;

    public BlastWave(
        BlastEventData event,
        float simulationRadius,
        float visualRadius,
        float physicalWaveSpeed,
        float visualWaveSpeed,
        Map<CellPos, BlastCell> cells
    ) {
        this.id = event.id();
        this.center = event.center();
        this.power = event.effectivePower();
        this.profile = event.profile();
        this.startGameTime = event.startGameTime();
        this.simulationRadius = simulationRadius;
        this.visualRadius = visualRadius;
        this.physicalWaveSpeed = physicalWaveSpeed;
        this.visualWaveSpeed = visualWaveSpeed;
        // The field copies the incoming map, so later changes to the caller's map do not reach
        // this wave.
        this.pressureField = new PressureField(cells);
        this.cells = pressureField.cells();
        this.orderedImpacts = new ArrayList<>(this.cells.values());
        // Stable sort by arrival tick; cells with equal ticks keep the field's iteration order.
        Collections.sort(this.orderedImpacts);
    }

    public UUID id() { return id; }
    public Vec3d center() { return center; }
    public float power() { return power; }
    public ExplosionProfile profile() { return profile; }
    public long startGameTime() { return startGameTime; }
    public float simulationRadius() { return simulationRadius; }
    public float visualRadius() { return visualRadius; }
    public float physicalWaveSpeed() { return physicalWaveSpeed; }
    public float visualWaveSpeed() { return visualWaveSpeed; }
    public Map<CellPos, BlastCell> cells() { return cells; }
    public PressureField pressureField() { return pressureField; }

    public List<BlastCell> pollDueImpacts(long gameTime, int budget) {
        // Elapsed ticks are clamped to zero, so a game time before the start releases only cells
        // with arrival 0 or less, such as the origin.
        double elapsed = Math.max(0L, gameTime - startGameTime);
        List<BlastCell> due = new ArrayList<>();
        while (nextImpactIndex < orderedImpacts.size() && due.size() < budget) {
            BlastCell cell = orderedImpacts.get(nextImpactIndex);
            // The list is sorted, so once one cell is not yet due, no later cell is due either;
            // with start 100 and game time 103, cells up to arrival 3.0 are released, at most
            // budget of them.
            if (cell.arrivalTicks() > elapsed) {
                break;
            }
            due.add(cell);
            nextImpactIndex++;
        }
        return due;
    }

    public boolean finished() {
        return nextImpactIndex >= orderedImpacts.size();
    }
}
