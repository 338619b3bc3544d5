/*
 * Read-only snapshot of a wave's cells keyed by position, with lookup and the summary counts used
 * in debug reporting.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.util.CellPos;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PressureField {
    private final Map<CellPos, BlastCell> cells;

    public PressureField(Map<CellPos, BlastCell> cells) {
        // Copies the map and then wraps it, so neither the caller nor users of cells() can change
        // the field; the source's iteration order is kept.
        this.cells = Collections.unmodifiableMap(new LinkedHashMap<>(cells));
    }

    public Map<CellPos, BlastCell> cells() {
        return cells;
    }

    public BlastCell at(CellPos pos) {
        return cells.get(pos);
    }

    public int size() {
        return cells.size();
    }

    public long blockedCellCount() {
        return cells.values().stream().filter(BlastCell::blocked).count();
    }

    public long exposedBoundaryCount() {
        return cells.values().stream().filter(BlastCell::exposedBoundary).count();
    }

    /**
     * Starts at 0, so an empty field reports a peak of 0 and negative pressures never show.
     */
    public float peakPressure() {
        float peak = 0.0f;
        for (BlastCell cell : cells.values()) {
            peak = Math.max(peak, cell.pressure());
        }
        return peak;
    }
}
