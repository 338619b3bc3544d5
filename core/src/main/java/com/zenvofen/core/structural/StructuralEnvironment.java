/*
 * Gives the collapse system per-level world access: loaded and in-world checks, block lookup,
 * collapsing a block, stage notifications and debug markers.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.util.CellPos;

public interface StructuralEnvironment {
    boolean isLoaded(CellPos pos);

    boolean isInsideWorld(CellPos pos);

    StructuralBlock blockAt(CellPos pos);

    void collapseBlock(CollapseEvent event, CellPos pos, int ordinal);

    void emitCollapseStage(CollapseEvent event, CollapseStage stage);

    void debugMark(CellPos pos, DebugMark mark);

    enum DebugMark {
        SUPPORTED,
        UNSUPPORTED,
        CANDIDATE,
        ANCHOR
    }
}
