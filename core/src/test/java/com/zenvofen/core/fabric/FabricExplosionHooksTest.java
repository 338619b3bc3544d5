/*
 * Tests the Fabric explosion hook on one shared static level, driving each explosion through
 * method_8348, the hook and method_8350 in that order. It checks three things: how many waves the
 * blast engine holds, whether method_8346's block list is emptied, and whether a floating platform
 * is gone after ticks. Config changes made through mode stay in ZenvofenCore's global state across
 * tests, so each test that depends on the mode sets it first.
 */
package com.zenvofen.core.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.material.MaterialType;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1927;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2741;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** FabricExplosionHooks on the stand-in, the hook called where ExplosionMixin calls it. */
class FabricExplosionHooksTest {
    /**
     * One level serves every test, and blocks placed on it stay; the tests explode at separate
     * coordinates.
     */
    private static final class_3218 LEVEL = new class_3218();

    @BeforeAll
    static void start() {
        // Runs once before any test, because the hooks and mode reach the engine through
        // ZenvofenCore's static state.
        ZenvofenCore.init(new FabricPlatform());
    }

    private static void mode(CompatibilityMode compatibility) {
        // Every call sets FULL_PROPAGATION and structural collapse on again, so only the
        // compatibility mode differs between tests.
        ZenvofenCore.updateConfig(c -> c.withPhysicsMode(PhysicsMode.FULL_PROPAGATION).withCompatibilityMode(compatibility).withStructuralCollapse(true));
    }

    /** Vanilla order: the blocks are computed, the hook runs, then the explosion finalizes. */
    private static class_1927 explode(double x, double y, double z) {
        class_1927 explosion = new class_1927(LEVEL, null, x, y, z, 4.0F, List.of());
        explosion.method_8348();
        FabricExplosionHooks.onExplosionCalculated(explosion, LEVEL);
        explosion.method_8350(false);
        return explosion;
    }

    @Test
    void anExplosionIsDetonatedOnce() {
        mode(CompatibilityMode.ENHANCED);
        class_1927 explosion = explode(-100.5, 50.5, 0.5);
        // Calling the hook a second time with the same explosion must not start another wave, so
        // the count stays at 1.
        FabricExplosionHooks.onExplosionCalculated(explosion, LEVEL);
        assertEquals(1, ZenvofenCore.blastEngine().activeWaveCount());
    }

    @Test
    void fullOverrideClearsTheBlockListOtherwiseItSeedsCollapse() {
        mode(CompatibilityMode.FULL_OVERRIDE);
        assertTrue(explode(-100.5, 100.5, 0.5).method_8346().isEmpty());

        // A stone platform hanging in the air, above air the blast reaches but out of its reach.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Builds a 3x3 stone platform at y 106, spanning x 99..101 and z -1..1, with flag
                // 3.
                LEVEL.method_8652(new class_2338(100 + dx, 106, dz), class_2246.state("stone"), 3);
            }
        }
        mode(CompatibilityMode.ENHANCED);
        // In ENHANCED the block list keeps its entries, and these are what the later ticks can
        // turn into collapse.
        assertFalse(explode(100.5, 100.5, 0.5).method_8346().isEmpty());
        // Each of the 200 ticks runs the level's method_18765 with a supplier that answers true,
        // then invokes END_WORLD_TICK listeners so tick work registered there runs.
        for (int tick = 0; tick < 200; tick++) {
            LEVEL.method_18765(() -> true);
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(LEVEL);
        }
        // The platform's centre block must be air once the ticks are done.
        assertTrue(LEVEL.method_8320(new class_2338(100, 106, 0)).method_26215());
    }

    @Test
    void resolveMaterialTakesTheFirstMatchingRule() {
        // The glass pane with field_12508 set to true resolves to WATER, while the NeoForge table
        // maps a plain glass_pane to GLASS, so that property's rule is checked first.
        assertEquals(MaterialType.WATER, FabricExplosionHooks.resolveMaterial(class_2246.state("glass_pane").method_11657(class_2741.field_12508, true)));
        assertEquals(MaterialType.METAL, FabricExplosionHooks.resolveMaterial(class_2246.state("iron_door")));
        assertEquals(MaterialType.WOOD, FabricExplosionHooks.resolveMaterial(class_2246.state("oak_door")));
        assertEquals(MaterialType.WOOD, FabricExplosionHooks.resolveMaterial(class_2246.state("nether_brick_fence")));
        assertEquals(MaterialType.PLANT, FabricExplosionHooks.resolveMaterial(class_2246.state("torch")));
    }
}
