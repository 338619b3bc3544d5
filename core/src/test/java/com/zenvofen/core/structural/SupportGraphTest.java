/*
 * Builds a small in-memory world and asks SupportGraph.analyze whether damage near (0, 3, 0)
 * leaves a region unsupported. The world has ground, a 3x3 slab and an optional pillar under it.
 * The environment's collapse, stage and debug callbacks do nothing, so only the returned Analysis
 * is checked.
 */
package com.zenvofen.core.structural;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.CellPos;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SupportGraphTest {
    private static final StructuralBlock GROUND = new StructuralBlock(true, false, true, MaterialType.STONE, 1.0f, 4.0f);
    private static final StructuralBlock STONE = new StructuralBlock(true, true, false, MaterialType.STONE, 1.0f, 1.0f);

    /** Ground at y = 0, a 3x3 slab at y = 5, and a pillar at (0, 1..4, 0) unless it was blown away. */
    private static SupportGraph.Analysis analyze(boolean pillar, List<CellPos> damage) {
        Map<CellPos, StructuralBlock> blocks = new HashMap<>();
        // Ground covers x and z from -8 to 8 at y 0.
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                blocks.put(new CellPos(x, 0, z), GROUND);
            }
        }
        // The slab at y 5 rests on the pillar top at y 4 and on nothing else.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                blocks.put(new CellPos(x, 5, z), STONE);
            }
        }
        // The pillar flag sits in the loop condition, so without a pillar the body never runs.
        for (int y = 1; pillar && y <= 4; y++) {
            blocks.put(new CellPos(0, y, 0), STONE);
        }
        StructuralEnvironment environment = new StructuralEnvironment() {
            public boolean isLoaded(CellPos pos) { return true; }
            public boolean isInsideWorld(CellPos pos) { return true; }
            // Any cell not placed counts as air.
            public StructuralBlock blockAt(CellPos pos) { return blocks.getOrDefault(pos, StructuralBlock.air()); }
            public void collapseBlock(CollapseEvent event, CellPos pos, int ordinal) {}
            public void emitCollapseStage(CollapseEvent event, CollapseStage stage) {}
            public void debugMark(CellPos pos, DebugMark mark) {}
        };
        return new SupportGraph().analyze(environment, damage, new CellPos(0, 3, 0), 8, 200);
    }

    @Test
    void aStructureStandingOnItsSupportIsNoCandidate() {
        // Damage beside the pillar leaves it carrying the slab, so there is a result but no
        // candidate.
        SupportGraph.Analysis analysis = analyze(true, List.of(new CellPos(1, 1, 0)));
        assertFalse(analysis.emptyResult());
        assertFalse(analysis.collapseCandidate());
    }

    @Test
    void theSameStructureCutFromItsSupportIs() {
        // Every pillar cell is listed as damage, and the slab is left hanging.
        SupportGraph.Analysis analysis = analyze(false, List.of(new CellPos(0, 1, 0), new CellPos(0, 2, 0),
                new CellPos(0, 3, 0), new CellPos(0, 4, 0)));
        assertTrue(analysis.collapseCandidate());
        // The candidate region is exactly the nine slab blocks, excluding the ground.
        assertTrue(analysis.region().blocks().size() == 9);
    }
}
