/*
 * Picks out, after some cells are destroyed, the connected group of collapsible blocks near the
 * break that is most likely to fall, and scores it. analyze gathers seed cells above and beside
 * each broken cell. It then flood-fills from the highest seeds through face-adjacent collapsible
 * blocks inside a vertical cylinder around the center. Each component goes to evaluate, which sums
 * mass, support from the blocks below, anchors and material shares into a CollapseRegion and
 * profile. better keeps the best component, and one node budget caps the work of all fills
 * together; reaching it stops the search and flags the result.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SupportGraph {
    /**
     * Face neighbours only, so blocks touching diagonally never join the same component.
     */
    private static final int[][] DIRECTIONS = {
            {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}
    };

    /**
     * Returns an empty Analysis when damage is empty, maxBlocks is not positive, or no seed yields
     * a component; otherwise it returns the best component's region and profile.
     */
    public Analysis analyze(
            StructuralEnvironment environment,
            List<CellPos> damage,
            CellPos center,
            int radius,
            int maxBlocks
    ) {
        if (damage.isEmpty() || maxBlocks <= 0) {
            return Analysis.empty();
        }
        // The orElse fallback is never reached because the guard above rejects empty damage; cells
        // more than one below the lowest broken cell are ignored, so broken cells at y 40 and 42
        // give minPlane 39.
        int lowestBroken = damage.stream().mapToInt(CellPos::y).min().orElse(center.y());
        int minPlane = lowestBroken - 1;
        // Shared by all flood fills together and never below 64, so maxBlocks 10 gives 64 and
        // maxBlocks 50 gives 150.
        int nodeBudget = Math.max(64, maxBlocks * 3);
        // Seeds: blocks stacked above each broken cell, plus their direct horizontal neighbours near the break.
        Set<CellPos> seedCandidates = new HashSet<>();
        for (CellPos broken : damage) {
            // Cells from the broken y up to four above are checked directly, while side neighbours
            // are checked only up to two above.
            for (int dy = 0; dy <= 4; dy++) {
                collectSeed(environment, new CellPos(broken.x(), broken.y() + dy, broken.z()), seedCandidates);
                if (dy <= 2) {
                    collectSeed(environment, new CellPos(broken.x() + 1, broken.y() + dy, broken.z()), seedCandidates);
                    collectSeed(environment, new CellPos(broken.x() - 1, broken.y() + dy, broken.z()), seedCandidates);
                    collectSeed(environment, new CellPos(broken.x(), broken.y() + dy, broken.z() + 1), seedCandidates);
                    collectSeed(environment, new CellPos(broken.x(), broken.y() + dy, broken.z() - 1), seedCandidates);
                }
            }
        }

        // Shared across seeds, so a block already taken into one component is never filled again
        // from a later seed.
        Set<CellPos> visited = new HashSet<>(nodeBudget * 2);
        Analysis best = Analysis.empty();
        int visitedNodes = 0;
        boolean budgetLimited = false;
        // Highest seeds first, so upper cells are explored before the budget can run out; the
        // order among seeds with equal y follows the hash set.
        List<CellPos> orderedSeeds = seedCandidates.stream()
                .sorted(Comparator.comparingInt(CellPos::y).reversed())
                .toList();
        for (CellPos seed : orderedSeeds) {
            if (visitedNodes >= nodeBudget) {
                budgetLimited = true;
                break;
            }
            // Seeds were collected without the minPlane or radius checks, so those are applied
            // here.
            if (visited.contains(seed) || seed.y() < minPlane || !inside(seed, center, radius)) {
                continue;
            }
            StructuralBlock seedBlock = environment.blockAt(seed);
            if (!seedBlock.occupied() || !seedBlock.collapsible()) {
                continue;
            }
            // Flood-fill the connected collapsible component, bounded by the shared node budget.
            ArrayDeque<CellPos> queue = new ArrayDeque<>();
            List<CellPos> component = new ArrayList<>();
            visited.add(seed);
            queue.add(seed);
            while (!queue.isEmpty()) {
                // Each dequeued cell counts, including ones skipped just below; when the budget
                // trips mid-fill, the partial component is still evaluated.
                if (visitedNodes++ >= nodeBudget) {
                    budgetLimited = true;
                    break;
                }
                CellPos pos = queue.removeFirst();
                StructuralBlock block = environment.blockAt(pos);
                if (!block.occupied() || !block.collapsible()) {
                    continue;
                }
                component.add(pos);
                for (int[] direction : DIRECTIONS) {
                    CellPos next = new CellPos(pos.x() + direction[0], pos.y() + direction[1], pos.z() + direction[2]);
                    if (next.y() < minPlane || !inside(next, center, radius) || visited.contains(next)
                            || !environment.isInsideWorld(next) || !environment.isLoaded(next)) {
                        continue;
                    }
                    StructuralBlock nextBlock = environment.blockAt(next);
                    // Set.add returns false for cells already visited, so each cell is queued at
                    // most once.
                    if (nextBlock.occupied() && nextBlock.collapsible() && visited.add(next)) {
                        queue.addLast(next);
                    }
                }
            }
            Analysis candidate = evaluate(environment, component, center, maxBlocks, budgetLimited);
            if (better(candidate, best)) {
                best = candidate;
            }
            // Once the budget is spent, the remaining seeds are not tried at all.
            if (budgetLimited) {
                break;
            }
        }
        if (best.emptyResult()) {
            return Analysis.empty();
        }
        // Rebuilt so the flag reflects the whole search: if the best component came from an early
        // fill and a later fill ran out of budget, the result is still marked budget-limited.
        return new Analysis(best.region(), best.profile(), best.collapseCandidate(), budgetLimited);
    }

    /**
     * Sorts the given list in place and may swap it for a truncated copy; mass, centroid, contacts
     * and material shares all come from the full component.
     */
    private static Analysis evaluate(
            StructuralEnvironment environment,
            List<CellPos> component,
            CellPos center,
            int maxBlocks,
            boolean budgetLimited
    ) {
        if (component.isEmpty()) {
            return Analysis.empty();
        }
        Set<CellPos> componentSet = new HashSet<>(component);
        float mass = 0.0f;
        float supportCapacity = 0.0f;
        int contacts = 0;
        int anchors = 0;
        int stone = 0;
        int loose = 0;
        int sand = 0;
        long sx = 0;
        long sy = 0;
        long sz = 0;
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (CellPos pos : component) {
            StructuralBlock block = environment.blockAt(pos);
            // Each block adds at least 0.1, so blocks with zero or negative mass still weigh
            // something.
            mass += Math.max(0.1f, block.mass());
            // SAND is counted both as loose and as sand, so the sand share never exceeds the loose
            // share.
            if (block.material() == MaterialType.STONE || block.material() == MaterialType.CONCRETE || block.material() == MaterialType.OBSIDIAN) {
                stone++;
            }
            if (block.material() == MaterialType.DIRT || block.material() == MaterialType.GRAVEL || block.material() == MaterialType.SAND) {
                loose++;
            }
            if (block.material() == MaterialType.SAND) {
                sand++;
            }
            sx += pos.x();
            sy += pos.y();
            sz += pos.z();
            minX = Math.min(minX, pos.x());
            maxX = Math.max(maxX, pos.x());
            minY = Math.min(minY, pos.y());
            maxY = Math.max(maxY, pos.y());
            minZ = Math.min(minZ, pos.z());
            maxZ = Math.max(maxZ, pos.z());

            // Only blocks outside the component count as vertical support.
            CellPos below = new CellPos(pos.x(), pos.y() - 1, pos.z());
            // Each occupied cell directly below and outside the component adds 2.2 times its
            // strength, with strength floored at 0.25; cells outside the world or unloaded add
            // nothing.
            if (!componentSet.contains(below) && environment.isInsideWorld(below) && environment.isLoaded(below)) {
                StructuralBlock support = environment.blockAt(below);
                if (support.occupied()) {
                    contacts++;
                    supportCapacity += 2.2f * Math.max(0.25f, support.supportStrength());
                    // A foundation underneath counts as an anchor, and any anchor rules the
                    // component out as a collapse candidate.
                    if (support.foundation()) {
                        anchors++;
                    }
                }
            }
            if (block.foundation()) {
                anchors++;
                // Uses the mass summed so far, not the final mass.
                supportCapacity += mass + 100.0f;
            }
        }
        // Capped at 1 and guarded against mass below 1, so mass 20 with capacity 11 gives 0.55.
        float ratio = Math.min(1.0f, supportCapacity / Math.max(1.0f, mass));
        // Widest horizontal extent; height does not enter the span.
        int span = Math.max(maxX - minX + 1, maxZ - minZ + 1);
        // Mean cell position plus 0.5, i.e. the average of the cell centres.
        Vec3d regionCenter = new Vec3d((double) sx / component.size() + 0.5, (double) sy / component.size() + 0.5, (double) sz / component.size() + 0.5);
        // Lowest cells first, then those horizontally nearest the center, so a 12-block component
        // with maxBlocks 8 keeps its 8 lowest, closest cells.
        component.sort(Comparator.comparingInt(CellPos::y).thenComparingInt(other -> distanceSquared(other, center)));
        if (component.size() > maxBlocks) {
            component = new ArrayList<>(component.subList(0, maxBlocks));
        }
        CollapseRegion region = new CollapseRegion(
                component,
                regionCenter,
                mass,
                ratio,
                contacts,
                minY,
                maxY,
                span,
                (float) stone / seenSize(componentSet),
                (float) loose / seenSize(componentSet),
                (float) sand / seenSize(componentSet)
        );
        CollapseProfile profile = CollapseProfile.forRegion(region);
        boolean noVerticalSupport = contacts == 0;
        // The six-block minimum applies after truncation, so maxBlocks below 6 can never produce a
        // candidate.
        boolean candidate = component.size() >= 6
                && mass >= 5.0f
                && anchors == 0
                && (noVerticalSupport || ratio < profile.failureThreshold());
        return new Analysis(region, profile, candidate, budgetLimited);
    }

    /**
     * A collapse candidate beats a non-candidate; otherwise the heavier region wins, and on equal
     * mass the earlier, higher-seeded result stays.
     */
    private static boolean better(Analysis candidate, Analysis current) {
        if (candidate.emptyResult()) {
            return false;
        }
        if (current.emptyResult()) {
            return true;
        }
        if (candidate.collapseCandidate() != current.collapseCandidate()) {
            return candidate.collapseCandidate();
        }
        return candidate.region().mass() > current.region().mass();
    }

    /**
     * Keeps the share divisors at least 1; evaluate already returns early for an empty component.
     */
    private static int seenSize(Set<CellPos> set) {
        return Math.max(1, set.size());
    }

    /**
     * Horizontal distance only; y is ignored.
     */
    private static int distanceSquared(CellPos pos, CellPos center) {
        int dx = pos.x() - center.x();
        int dz = pos.z() - center.z();
        return dx * dx + dz * dz;
    }

    /**
     * A vertical cylinder: with radius 3, a horizontal offset of (2, 2) gives 8 ≤ 9 and is inside,
     * while (3, 1) gives 10 and is outside.
     */
    private static boolean inside(CellPos pos, CellPos center, int radius) {
        int dx = pos.x() - center.x();
        int dz = pos.z() - center.z();
        return dx * dx + dz * dz <= radius * radius && Math.abs(pos.y() - center.y()) <= radius;
    }

    /**
     * Checks only world bounds, loading and collapsibility; radius and minPlane are checked later
     * in analyze.
     */
    private static void collectSeed(StructuralEnvironment environment, CellPos pos, Set<CellPos> seeds) {
        if (!environment.isInsideWorld(pos) || !environment.isLoaded(pos)) {
            return;
        }
        StructuralBlock block = environment.blockAt(pos);
        if (block.occupied() && block.collapsible()) {
            seeds.add(pos);
        }
    }

    /**
     * A null region marks the empty result, whose profile is also null.
     */
    public record Analysis(CollapseRegion region, CollapseProfile profile, boolean collapseCandidate, boolean budgetLimited) {
        public static Analysis empty() {
            return new Analysis(null, null, false, false);
        }

        public boolean emptyResult() {
            return region == null;
        }
    }
}
