/*
 * Runs ShockwavePropagation.calculate for a TNT blast at (0.5, 64.5, 0.5) on a synthetic
 * environment with no level, open air everywhere or with a stone wall. It reads pressures along x
 * at y 64, z 0 to check falloff, shielding and that VISUAL_ONLY keeps no cells.
 */
package com.zenvofen.core.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.explosion.BlastEventData;
import com.zenvofen.core.explosion.ExplosionProfileRegistry;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.material.MaterialProfile;
import com.zenvofen.core.material.MaterialProfileRegistry;
import com.zenvofen.core.material.MaterialType;
import com.zenvofen.core.util.CellPos;
import com.zenvofen.core.util.Vec3d;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShockwavePropagationTest {
    @BeforeAll
    static void profiles() {
        // Fills both registries once so the get calls below find profiles.
        MaterialProfileRegistry.registerDefaults();
        ExplosionProfileRegistry.registerDefaults();
    }

    /** Open air, but for a two-block stone wall at x = 3 and 4 when walled. */
    private static Map<CellPos, BlastCell> cells(boolean walled, PhysicsMode mode) {
        // The level is null; propagation sees the world only through the environment.
        BlastEventData blast = new BlastEventData(UUID.randomUUID(), null, "minecraft:overworld",
                new Vec3d(0.5, 64.5, 0.5), 4.0f, "minecraft:tnt", 1L, 0L, false,
                ExplosionProfileRegistry.get(ExplosionType.TNT));
        PropagationEnvironment environment = new PropagationEnvironment() {
            public MaterialProfile materialAt(CellPos pos) {
                // The wall covers the whole planes x 3 and x 4 at every y and z, blocking the +x
                // side and leaving -x open.
                boolean wall = walled && (pos.x() == 3 || pos.x() == 4);
                return MaterialProfileRegistry.get(wall ? MaterialType.STONE : MaterialType.AIR);
            }

            public boolean isLoaded(CellPos pos) {
                // Every cell counts as loaded, so nothing limits the wave but materials and
                // distance.
                return true;
            }
        };
        // Defaults with only the physics mode replaced.
        return new ShockwavePropagation().calculate(blast, environment, ZenvofenConfig.defaults().withPhysicsMode(mode)).cells();
    }

    private static float pressure(Map<CellPos, BlastCell> cells, int x) {
        BlastCell cell = cells.get(new CellPos(x, 64, 0));
        // A cell the wave never reached reads as 0 pressure.
        return cell == null ? 0.0f : cell.pressure();
    }

    @Test
    void pressureFallsWithDistance() {
        Map<CellPos, BlastCell> open = cells(false, PhysicsMode.FULL_PROPAGATION);
        // Pressure must drop strictly from x 1 to 3 to 6 and still be above zero at 6.
        assertTrue(pressure(open, 1) > pressure(open, 3));
        assertTrue(pressure(open, 3) > pressure(open, 6));
        assertTrue(pressure(open, 6) > 0.0f);
    }

    @Test
    void aWallShieldsTheCellsBehindIt() {
        Map<CellPos, BlastCell> walled = cells(true, PhysicsMode.FULL_PROPAGATION);
        // The cell centres 6.5 and -5.5 both lie 6 from the blast's 0.5, so the wall alone
        // explains any difference.
        assertTrue(pressure(walled, 6) < pressure(walled, -6), pressure(walled, 6) + " vs " + pressure(walled, -6));
    }

    @Test
    void visualOnlyKeepsNoWave() {
        // VISUAL_ONLY yields an empty map.
        assertEquals(Map.of(), cells(false, PhysicsMode.VISUAL_ONLY));
    }
}
