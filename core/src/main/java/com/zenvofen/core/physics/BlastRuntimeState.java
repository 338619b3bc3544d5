/*
 * Keeps per-blast counters that throttle debris, break sounds and ignitions, plus the set of
 * entity ids already claimed for each blast. Each tryClaim method creates the blast's state on
 * first use and returns true only when the effect may proceed, bumping the matching counter. The
 * claim methods are synchronized, while the static entity-sampling helper reads no state.
 */
package com.zenvofen.core.physics;

import com.zenvofen.core.util.CellPos;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BlastRuntimeState {
    private static final int MAX_REMEMBERED_BLASTS = 128;
    /**
     * Access-ordered map with eviction: any claim refreshes a blast, and once more than 128 are
     * held the least recently used one is dropped, so a later claim for it starts again from zero
     * counts.
     */
    private final Map<UUID, State> states = new LinkedHashMap<>(32, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<UUID, State> eldest) {
            return size() > MAX_REMEMBERED_BLASTS;
        }
    };

    public synchronized boolean tryClaimDebris(UUID blastId, int limit, long seed, CellPos pos) {
        // Deterministic sampling: only positions whose mixed hash has its two low bits clear,
        // about one in four, can claim debris, and the rest are rejected before any state is
        // created.
        if (limit <= 0 || (mix(seed, pos) & 3L) != 0L) {
            return false;
        }
        State state = states.computeIfAbsent(blastId, ignored -> new State());
        if (state.debris >= limit) {
            return false;
        }
        state.debris++;
        return true;
    }

    public synchronized boolean tryClaimEntity(UUID blastId, int entityId) {
        // True only the first time a given entity id is claimed for this blast.
        return states.computeIfAbsent(blastId, ignored -> new State()).entities.add(entityId);
    }

    public synchronized boolean tryClaimBreakSound(UUID blastId, int limit) {
        State state = states.computeIfAbsent(blastId, ignored -> new State());
        if (state.breakSounds >= limit) {
            return false;
        }
        state.breakSounds++;
        return true;
    }

    public synchronized boolean tryClaimIgnition(UUID blastId, int limit, long seed, CellPos pos) {
        // A different salt and three low bits make about one in eight positions ignition
        // candidates, chosen separately from the debris picks.
        if (limit <= 0 || (mix(seed ^ 0x510E527FADE682D1L, pos) & 7L) != 0L) {
            return false;
        }
        State state = states.computeIfAbsent(blastId, ignored -> new State());
        if (state.ignitions >= limit) {
            return false;
        }
        state.ignitions++;
        return true;
    }

    /**
     * Stateless 1-in-8 pick using its own salt, so the same seed and position always give the same
     * answer.
     */
    public static boolean shouldSampleEntities(long seed, CellPos pos) {
        return (mix(seed ^ 0x6A09E667F3BCC909L, pos) & 7L) == 0L;
    }

    private static long mix(long seed, CellPos pos) {
        long value = seed;
        value ^= pos.x() * 0x9E3779B97F4A7C15L;
        value ^= pos.y() * 0xC2B2AE3D27D4EB4FL;
        value ^= pos.z() * 0x165667B19E3779F9L;
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        return value;
    }

    private static final class State {
        private int debris;
        private int breakSounds;
        private int ignitions;
        private final Set<Integer> entities = new HashSet<>();
    }
}
