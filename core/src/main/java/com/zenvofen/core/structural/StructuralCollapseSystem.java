/*
 * Turns blast damage into staged structural collapses. Destroyed positions are gathered per blast,
 * or handed in bulk through scheduleExplosionDamage, and queued as delayed scans. Each tick call
 * runs the due scans for its level through SupportGraph and starts a collapse for every candidate
 * region. It then steps active collapses through crack, sag, fall (with blocks released in growing
 * batches) and impact, which may queue a secondary scan one chain level deeper. The public methods
 * are synchronized on the instance, since they share these maps and lists.
 */
package com.zenvofen.core.structural;

import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.platform.ZenvofenPlatform;
import com.zenvofen.core.util.CellPos;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

public final class StructuralCollapseSystem {
    /**
     * Past this many blasts, the oldest accumulator is evicted.
     */
    private static final int MAX_PENDING_BLASTS = 32;
    /**
     * A scan that comes due while this many collapses run, in any level, is dropped rather than
     * deferred.
     */
    private static final int MAX_ACTIVE_COLLAPSES = 4;

    private final ZenvofenPlatform platform;
    private final Supplier<ZenvofenConfig> config;
    private final SupportGraph supportGraph = new SupportGraph();
    /**
     * Insertion order lets eviction remove the earliest blast first.
     */
    private final Map<UUID, DamageAccumulator> damage = new LinkedHashMap<>();
    private final List<PendingScan> scans = new ArrayList<>();
    private final List<ActiveCollapse> active = new ArrayList<>();
    /**
     * Blast ids whose damage scheduleExplosionDamage already queued, so onBlastFinished does not
     * queue that blast a second time.
     */
    private final Set<UUID> externallyScheduled = new HashSet<>();

    public StructuralCollapseSystem(ZenvofenPlatform platform, Supplier<ZenvofenConfig> config) {
        this.platform = platform;
        this.config = config;
    }

    public synchronized void recordDestroyed(BlastEventData blast, CellPos pos) {
        if (!config.get().enableStructuralCollapse()) {
            return;
        }
        // Only a new blast id triggers eviction, and it drops the earliest-inserted entries until
        // there is room.
        while (!damage.containsKey(blast.id()) && damage.size() >= MAX_PENDING_BLASTS) {
            damage.remove(damage.keySet().iterator().next());
        }
        damage.computeIfAbsent(blast.id(), ignored -> new DamageAccumulator(blast)).positions.add(pos);
    }

    /**
     * The accumulator is removed first in every case, so finished blasts never stay in the map. A
     * scan is queued 6 ticks later only when the blast was not scheduled externally, the feature
     * is on and at least 3 positions were recorded.
     */
    public synchronized void onBlastFinished(BlastEventData blast, long gameTime) {
        DamageAccumulator accumulator = damage.remove(blast.id());
        if (externallyScheduled.remove(blast.id())) {
            return;
        }
        if (!config.get().enableStructuralCollapse() || accumulator == null || accumulator.positions.size() < 3) {
            return;
        }
        CellPos center = CellPos.floor(blast.center());
        scans.add(new PendingScan(blast.levelHandle(), center, List.copyOf(accumulator.positions), 0, blast.seed(),
                gameTime + 6L));
    }

    public synchronized void scheduleExplosionDamage(BlastEventData blast, List<CellPos> affected, long gameTime) {
        if (!config.get().enableStructuralCollapse() || affected.size() < 2) {
            return;
        }
        // At least 64 positions are kept even when maxCollapseBlocks is lower, but never more than
        // were affected.
        int cap = Math.min(affected.size(), Math.max(64, config.get().maxCollapseBlocks()));
        List<CellPos> bounded = new ArrayList<>(cap);
        // Samples the list evenly: 500 positions with cap 200 give stride 2, taking indices 0, 2,
        // ..., 398.
        int stride = Math.max(1, affected.size() / cap);
        for (int i = 0; i < affected.size() && bounded.size() < cap; i += stride) {
            bounded.add(affected.get(i));
        }
        scans.add(new PendingScan(blast.levelHandle(), CellPos.floor(blast.center()), bounded, 0, blast.seed(),
                gameTime + Math.max(10, Math.round(blast.vanillaPower() * 2F))));
        externallyScheduled.add(blast.id());
    }

    /**
     * Call this per level each tick. It only touches scans and collapses whose level handle is the
     * same object as levelHandle.
     */
    public synchronized void tick(Object levelHandle, long gameTime) {
        ZenvofenConfig current = config.get();
        // Turning the feature off discards this level's queued and running work instead of pausing
        // it.
        if (!current.enableStructuralCollapse()) {
            scans.removeIf(scan -> scan.levelHandle == levelHandle);
            active.removeIf(collapse -> collapse.event.levelHandle() == levelHandle);
            return;
        }
        StructuralEnvironment environment = platform.structuralEnvironment(levelHandle);
        // Without an environment, nothing is consumed and the work stays queued for a later tick.
        if (environment == null) {
            return;
        }

        Iterator<PendingScan> scanIterator = scans.iterator();
        while (scanIterator.hasNext()) {
            PendingScan scan = scanIterator.next();
            // Scans for other levels or not yet due are left in place.
            if (scan.levelHandle != levelHandle || scan.runAt > gameTime) {
                continue;
            }
            scanIterator.remove();
            // The due scan has already been removed, so at the cap it is lost.
            if (active.size() >= MAX_ACTIVE_COLLAPSES) {
                continue;
            }
            SupportGraph.Analysis analysis = supportGraph.analyze(environment, scan.damage, scan.center,
                    current.maxCollapseRadius(), current.maxCollapseBlocks());
            logAnalysis("automatic", scan.chainDepth, analysis);
            if (!analysis.emptyResult() && analysis.collapseCandidate()) {
                // The start tick is set to now, and the stage timing below measures age from it.
                // CRACK is emitted immediately.
                CollapseEvent event = new CollapseEvent(UUID.randomUUID(), levelHandle, analysis.region(),
                        analysis.profile(), scan.chainDepth, scan.seed, gameTime);
                environment.emitCollapseStage(event, CollapseStage.CRACK);
                active.add(new ActiveCollapse(event));
                if (current.structuralCollapseDebug()) {
                    mark(environment, analysis, true);
                }
            }
        }

        // Secondary scans are collected here and appended once every active collapse for this
        // level has been stepped.
        List<PendingScan> secondary = new ArrayList<>();
        Iterator<ActiveCollapse> activeIterator = active.iterator();
        while (activeIterator.hasNext()) {
            ActiveCollapse collapse = activeIterator.next();
            CollapseEvent event = collapse.event;
            if (event.levelHandle() != levelHandle) {
                continue;
            }
            long age = gameTime - event.startTick();
            // FALL begins at crackTicks + sagTicks; a BUILDING profile gives SAG at age 18 and
            // FALL at age 40.
            int fallStart = event.profile().crackTicks() + event.profile().sagTicks();
            // The flags make each stage fire once, although its age condition stays true on later
            // ticks.
            if (!collapse.sagEmitted && age >= event.profile().crackTicks()) {
                collapse.sagEmitted = true;
                environment.emitCollapseStage(event, CollapseStage.SAG);
            }
            if (!collapse.fallEmitted && age >= fallStart) {
                collapse.fallEmitted = true;
                collapse.releaseStartTick = gameTime;
                environment.emitCollapseStage(event, CollapseStage.FALL);
            }
            if (collapse.fallEmitted && collapse.nextBlock < event.region().blocks().size()) {
                int total = event.region().blocks().size();
                long releaseAge = Math.max(0L, gameTime - collapse.releaseStartTick);
                // Progress is (ticks since FALL + 1) / window, and the target count is ceil(total
                // * progress^1.22), so release starts slowly and speeds up. With 100 blocks and a
                // 40-tick window, the first tick targets 2.
                float progress = Math.min(1F, (float) (releaseAge + 1L) / collapse.releaseWindowTicks);
                int desired = Math.min(total, Math.max(1, (int) Math.ceil(total * Math.pow(progress, 1.22D))));
                // At most 18 blocks are released per tick, so large regions can finish after the
                // window ends.
                int batch = Math.max(1, Math.min(18, desired - collapse.nextBlock));
                for (int i = 0; i < batch && collapse.nextBlock < desired
                        && collapse.nextBlock < event.region().blocks().size(); i++) {
                    CellPos pos = event.region().blocks().get(collapse.nextBlock);
                    // The block's index in the region list is passed as its ordinal.
                    environment.collapseBlock(event, pos, collapse.nextBlock++);
                }
            }
            // IMPACT fires once every block is released and at least 4 ticks have passed after the
            // release window. The collapse is then removed.
            if (!collapse.impactEmitted && collapse.nextBlock >= event.region().blocks().size() && collapse.fallEmitted
                    && gameTime >= collapse.releaseStartTick + collapse.releaseWindowTicks + 4L) {
                collapse.impactEmitted = true;
                environment.emitCollapseStage(event, CollapseStage.IMPACT);
                // Chain depth limits cascades. Below the limit, a scan seeded from sampled region
                // blocks runs 22 ticks later at depth + 1 with a derived seed.
                if (event.chainDepth() < current.advancedEffects().maxCollapseChainDepth()) {
                    environment.emitCollapseStage(event, CollapseStage.SECONDARY);
                    List<CellPos> seeds = secondarySeeds(event.region());
                    secondary.add(new PendingScan(levelHandle, CellPos.floor(event.region().center()), seeds,
                            event.chainDepth() + 1, event.seed() ^ 0x5DEECE66DL, gameTime + 22L));
                }
                activeIterator.remove();
            }
        }
        scans.addAll(secondary);
    }

    /**
     * Analyses a 5x5 layer of seed cells at center's height without queueing anything. Marks are
     * drawn for previews or in debug mode. The profile field holds the kind name, or a reason when
     * no region was found.
     */
    public synchronized Inspection inspect(Object levelHandle, CellPos center, boolean preview) {
        StructuralEnvironment environment = platform.structuralEnvironment(levelHandle);
        if (environment == null) {
            return new Inspection(false, 0, 0F, 0F, 0, false, "no server environment");
        }
        List<CellPos> seeds = new ArrayList<>();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                seeds.add(new CellPos(center.x() + dx, center.y(), center.z() + dz));
            }
        }
        ZenvofenConfig current = config.get();
        SupportGraph.Analysis analysis = supportGraph.analyze(environment, seeds, center,
                current.maxCollapseRadius(), current.maxCollapseBlocks());
        if (analysis.emptyResult()) {
            return new Inspection(false, 0, 0F, 0F, 0, false, "no structural region");
        }
        if (preview || current.structuralCollapseDebug()) {
            mark(environment, analysis, preview);
        }
        CollapseRegion region = analysis.region();
        return new Inspection(analysis.collapseCandidate(), region.blocks().size(), region.mass(),
                region.supportRatio(), region.supportContacts(), analysis.budgetLimited(),
                analysis.profile().kind().name());
    }

    private void logAnalysis(String source, int depth, SupportGraph.Analysis analysis) {
        if (!config.get().structuralCollapseDebug() || analysis.emptyResult()) {
            return;
        }
        CollapseRegion region = analysis.region();
        platform.logInfo("Collapse " + source + " candidate=" + analysis.collapseCandidate()
                + " blocks=" + region.blocks().size()
                + " mass=" + region.mass()
                + " supportRatio=" + region.supportRatio()
                + " contacts=" + region.supportContacts()
                + " chainDepth=" + depth
                + " budgetLimited=" + analysis.budgetLimited());
    }

    private static void mark(StructuralEnvironment environment, SupportGraph.Analysis analysis, boolean detailed) {
        CollapseRegion region = analysis.region();
        // The stride is size/280 in detailed mode and size/100 otherwise, which bounds the number
        // of marks.
        int stride = Math.max(1, region.blocks().size() / (detailed ? 280 : 100));
        for (int i = 0; i < region.blocks().size(); i += stride) {
            CellPos pos = region.blocks().get(i);
            StructuralBlock below = environment.blockAt(new CellPos(pos.x(), pos.y() - 1, pos.z()));
            // A block with an occupied block directly below is SUPPORTED. Otherwise it shows
            // CANDIDATE or UNSUPPORTED, depending on the verdict for the whole region.
            environment.debugMark(pos, below.occupied() ? StructuralEnvironment.DebugMark.SUPPORTED
                    : (analysis.collapseCandidate() ? StructuralEnvironment.DebugMark.CANDIDATE
                    : StructuralEnvironment.DebugMark.UNSUPPORTED));
        }
    }

    private static List<CellPos> secondarySeeds(CollapseRegion region) {
        // Takes every size/96-th block: 200 blocks give stride 2 and 100 seeds, while up to 191
        // blocks are all kept.
        int stride = Math.max(1, region.blocks().size() / 96);
        List<CellPos> result = new ArrayList<>();
        for (int i = 0; i < region.blocks().size(); i += stride) {
            result.add(region.blocks().get(i));
        }
        return result;
    }

    public record Inspection(boolean candidate, int blocks, float mass, float supportRatio, int supportContacts,
                             boolean budgetLimited, String profile) {
    }

    /**
     * Positions destroyed by one blast, collected until it finishes; duplicate positions are kept.
     */
    private static final class DamageAccumulator {
        private final BlastEventData blast;
        private final List<CellPos> positions = new ArrayList<>();

        private DamageAccumulator(BlastEventData blast) {
            this.blast = blast;
        }
    }

    /**
     * runAt is the first game tick at which tick may analyse this scan.
     */
    private record PendingScan(Object levelHandle, CellPos center, List<CellPos> damage, int chainDepth, long seed,
                               long runAt) {
    }

    /**
     * Mutable progress of one running collapse. nextBlock indexes the next region block to
     * release.
     */
    private static final class ActiveCollapse {
        private final CollapseEvent event;
        private int nextBlock;
        private boolean sagEmitted;
        private boolean fallEmitted;
        private boolean impactEmitted;
        private long releaseStartTick;
        private final int releaseWindowTicks;

        private ActiveCollapse(CollapseEvent event) {
            this.event = event;
            // The window is fallTicks plus twice the height, clamped to 16..72: BUILDING (32) over
            // a 10-high region gives 52.
            this.releaseWindowTicks = Math.max(16, Math.min(72, event.profile().fallTicks()
                    + event.region().verticalSpan() * 2));
        }
    }
}
