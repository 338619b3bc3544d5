/*
 * Holds a snapshot of the blocks chosen to collapse, with their combined mass, support and
 * material fractions.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.List;

public record CollapseRegion(List<CellPos> blocks, Vec3d center, float mass, float supportRatio,
                             int supportContacts, int minY, int maxY, int horizontalSpan,
                             float stoneFraction, float looseFraction, float sandFraction) {
    public CollapseRegion {
        // The copy keeps the region's list unmodifiable and detached from the caller's list.
        blocks = List.copyOf(blocks);
    }

    /**
     * The span is inclusive, so minY equal to maxY gives 1.
     */
    public int verticalSpan() {
        return maxY - minY + 1;
    }
}
