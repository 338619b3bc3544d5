/*
 * Checks which ExplosionType CompatRegistry.resolve gives for source ids in three cases: every
 * compat flag at its default, the TACZ, Superb Warfare and generic flags all off, and only the
 * generic flag off. All tests share one config file in a class-wide temp directory, and
 * ZenvofenCore is initialised with it once. A test that changes flags writes that file and
 * reloads, and the after-each step writes an empty file and reloads so the next test starts from
 * defaults.
 */
package com.zenvofen.core.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenvofen.core.TestPlatform;
import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.explosion.ExplosionType;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompatRegistryTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void init() {
        ZenvofenCore.init(new TestPlatform(dir.resolve("zenvofen_core.properties")));
    }

    @AfterEach
    void defaults() throws IOException {
        config();
    }

    /**
     * Replaces the whole file, so any key not listed falls back to its default after reloadConfig.
     * With no lines the file is empty.
     */
    private static void config(String... lines) throws IOException {
        Files.write(dir.resolve("zenvofen_core.properties"), List.of(lines));
        ZenvofenCore.reloadConfig();
    }

    private static ExplosionType type(String id, boolean underwater) {
        // Power is fixed at 4 for every case, so only the id and the underwater flag vary.
        return CompatRegistry.resolve(id, 4, underwater).type();
    }

    @Test
    void eachAdapterMapsItsIds() {
        assertEquals(ExplosionType.TACZ_GRENADE, type("tacz:rocket_grenade|Entity", false));
        assertEquals(ExplosionType.RPG, type("tacz:rocket|Entity", false));
        assertEquals(ExplosionType.ROCKET, type("pointblank:rocket", false));
        assertEquals(ExplosionType.GRENADE, type("cgm:rocket_grenade", false));
        assertEquals(ExplosionType.CREATE_BIG_CANNONS_SHELL, type("createbigcannons:he_shell", false));
        assertEquals(ExplosionType.SUPERB_WARFARE_ARTILLERY, type("superbwarfare:rocket_shell", false));
        assertEquals(ExplosionType.SUPERB_WARFARE_BOMB, type("superbwarfare:air_bomb", false));
        assertEquals(ExplosionType.SUPERB_WARFARE_ROCKET, type("superbwarfare:rpg_rocket|tacz", false));
        // The underwater flag takes precedence over the Superb Warfare id, giving UNDERWATER
        // rather than a Superb Warfare type.
        assertEquals(ExplosionType.UNDERWATER, type("superbwarfare:rocket", true));
        assertEquals(ExplosionType.TNT, type("minecraft:tnt|PrimedTnt", false));
    }

    @Test
    void disabledAdaptersFallBackToTheGenericResolver() throws IOException {
        config("enableTaczCompat=false", "enableSuperbWarfareCompat=false", "enableGenericModdedExplosionCompat=false");
        assertEquals(ExplosionType.GRENADE, type("tacz:rocket_grenade", false));
        assertEquals(ExplosionType.ROCKET, type("superbwarfare:rocket", false));
        // With the adapters off, a Create Big Cannons shell still resolves, but to the plain
        // ARTILLERY_SHELL type.
        assertEquals(ExplosionType.ARTILLERY_SHELL, type("createbigcannons:he_shell", false));
    }

    @Test
    void genericFlagAloneKeepsTaczOn() throws IOException {
        config("enableGenericModdedExplosionCompat=false");
        // Turning off only the generic flag leaves the TACZ adapter working, while an id from
        // another mod drops to GENERIC_MODDED.
        assertEquals(ExplosionType.TACZ_GRENADE, type("tacz:grenade", false));
        assertEquals(ExplosionType.GENERIC_MODDED, type("pointblank:mine", false));
    }
}
