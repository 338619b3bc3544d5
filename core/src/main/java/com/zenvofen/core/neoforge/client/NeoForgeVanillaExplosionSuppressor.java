/*
 * Keeps a short-lived, bounded queue of marked blast positions so that a later explosion packet at
 * the same spot is recognised once and shown without its vanilla effects. mark and consume share
 * the deque under the class lock, and both prune stale entries first. runSuppressed sets a
 * per-thread flag that isSuppressing reports while the action runs, then restores the prior value
 * so nested calls unwind correctly.
 */
package com.zenvofen.core.neoforge.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Suppresses the vanilla explosion presentation for explosion packets that
 * match a recently marked Zenvofen blast position.
 */
public final class NeoForgeVanillaExplosionSuppressor {

    /**
     * Three seconds in nanoseconds; prune drops entries older than this.
     */
    private static final long MAX_AGE_NANOS = 3_000_000_000L;
    private static final int MAX_PENDING = 32;

    private static final Deque<PendingBlast> PENDING = new ArrayDeque<>();
    private static final ThreadLocal<Boolean> SUPPRESSING = ThreadLocal.withInitial(() -> false);

    private NeoForgeVanillaExplosionSuppressor() {
    }

    public static synchronized void mark(double x, double y, double z) {
        prune();
        // Evicts the oldest entries so that at most 32 stay queued; marking a 33rd drops the
        // first.
        while (PENDING.size() >= MAX_PENDING) {
            PENDING.removeFirst();
        }
        PENDING.addLast(new PendingBlast(x, y, z, System.nanoTime()));
    }

    public static synchronized boolean consume(double x, double y, double z) {
        prune();
        Iterator<PendingBlast> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            PendingBlast blast = iterator.next();
            double dx = blast.x - x;
            double dy = blast.y - y;
            double dz = blast.z - z;
            // Matches within one block, using squared distance: offsets 0.6, 0.6, 0 give 0.72 and
            // match. Only the oldest matching entry is removed.
            if ((dx * dx) + (dy * dy) + (dz * dz) <= 1.0D) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public static void runSuppressed(Runnable action) {
        boolean previous = SUPPRESSING.get();
        SUPPRESSING.set(true);
        try {
            action.run();
        } finally {
            SUPPRESSING.set(previous);
        }
    }

    public static boolean isSuppressing() {
        return SUPPRESSING.get();
    }

    /**
     * Entries are appended in time order, so every stale one sits at the head and the scan can
     * stop at the first fresh entry.
     */
    private static void prune() {
        long cutoff = System.nanoTime() - MAX_AGE_NANOS;
        while (!PENDING.isEmpty() && PENDING.peekFirst().createdAt < cutoff) {
            PENDING.removeFirst();
        }
    }

    private record PendingBlast(double x, double y, double z, long createdAt) {
    }
}
