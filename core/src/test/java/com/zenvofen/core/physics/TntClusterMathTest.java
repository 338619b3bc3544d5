/*
 * Checks mergedPower on four cases: a merge under its cap, one held to the cap, a count of 0 that
 * still gives 4, and a cap of 1 that still gives 4.
 */
package com.zenvofen.core.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TntClusterMathTest {
    @Test
    void mergedPowerGrowsWithTheRootOfTheCountUnderItsCap() {
        assertEquals(12.0f, TntClusterMath.mergedPower(5, 1.0f, 30.0f), 1e-5);
        assertEquals(14.0f, TntClusterMath.mergedPower(32, 0.55f, 14.0f), 1e-5);
        assertEquals(4.0f, TntClusterMath.mergedPower(0, 1.0f, 30.0f), 1e-5);
        assertEquals(4.0f, TntClusterMath.mergedPower(9, 1.0f, 1.0f), 1e-5);
    }
}
