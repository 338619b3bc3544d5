/*
 * Immutable record of one collapse: level, region, profile, chain depth, seed and start tick.
 */
package com.zenvofen.core.structural;

import java.util.UUID;

public record CollapseEvent(UUID id, Object levelHandle, CollapseRegion region, CollapseProfile profile,
                            int chainDepth, long seed, long startTick) {
}
