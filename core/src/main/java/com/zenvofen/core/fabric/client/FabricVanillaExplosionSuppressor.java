/*
 * Keeps a short-lived queue of marked positions and a per-thread flag. mark and consume share the
 * queue and are synchronized on the class, and both first call prune, which drops entries older
 * than three seconds. consume claims at most one marked position within one block of the given
 * point. The flag is separate from the queue: runSuppressed raises it on the calling thread only
 * while its action runs, and isSuppressing reports it.
 */
package com.zenvofen.core.fabric.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Fabric client-side presentation router for the server explosion packet: blast positions are
 * marked ahead of time, and the matching vanilla explosion presentation is suppressed
 * (never a blanket block — only positions that were marked).
 */
public final class FabricVanillaExplosionSuppressor {
    /**
     * Three seconds in nanoseconds; prune drops any entry created before now minus this.
     */
    private static final long MAX_AGE_NANOS = 3_000_000_000L;
    private static final int MAX_PENDING = 32;
    private static final Deque<PendingBlast> PENDING = new ArrayDeque<>();
    private static final ThreadLocal<Boolean> SUPPRESSING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private FabricVanillaExplosionSuppressor() {
    }

    public static synchronized void mark(double x, double y, double z) {
        prune();
        // Oldest entries are evicted first so the queue never exceeds 32; with 32 entries already
        // queued, the first one is dropped before the new one is appended.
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
            // Comparing the squared distance with 1.0 avoids a square root and means a one-block
            // radius. The first match in insertion order wins and only it is removed, so two marks
            // at one spot need two consumes.
            if (dx * dx + dy * dy + dz * dz <= 1.0D) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    public static void runSuppressed(Runnable action) {
        // The previous value is restored in finally, so a nested call leaves an outer true flag in
        // place and an exception never leaves the flag stuck on.
        boolean previous = SUPPRESSING.get();
        SUPPRESSING.set(Boolean.TRUE);
        try {
            action.run();
        } finally {
            SUPPRESSING.set(previous);
        }
    }

    public static boolean isSuppressing() {
        return SUPPRESSING.get();
    }

    private static void prune() {
        long cutoff = System.nanoTime() - MAX_AGE_NANOS;
        // Entries are appended with increasing timestamps, so the oldest sit at the front and
        // pruning can stop at the first young entry.
        while (!PENDING.isEmpty() && PENDING.peekFirst().createdAt < cutoff) {
            PENDING.removeFirst();
        }
    }

    private record PendingBlast(double x, double y, double z, long createdAt) {
    }
}
