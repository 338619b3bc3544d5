/*
 * Checks ExplosionProfileResolver once the default profiles are registered. Keywords in the id are
 * tried in a fixed order, the underwater flag overrides any keyword, and power 10 or more gives
 * BOMB only when no keyword matches.
 */
package com.zenvofen.core.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExplosionProfileResolverTest {
    @BeforeAll
    static void profiles() {
        ExplosionProfileRegistry.registerDefaults();
    }

    private static ExplosionType type(String id, float power, boolean underwater) {
        return ExplosionProfileResolver.resolve(id, power, underwater).type();
    }

    @Test
    void firstKeywordInFixedOrderWins() {
        // The id contains both "creeper" and "tnt", and CREEPER wins.
        assertEquals(ExplosionType.CREEPER, type("minecraft:creeper|tnt", 3, false));
        assertEquals(ExplosionType.TNT, type("minecraft:tnt|PrimedTnt", 4, false));
        assertEquals(ExplosionType.GRENADE, type("mod:grenade_shell", 3, false));
        assertEquals(ExplosionType.RPG, type("mod:rocket_rpg", 5, false));
        // Matching ignores case, so "SHELL" still gives ARTILLERY_SHELL.
        assertEquals(ExplosionType.ARTILLERY_SHELL, type("mod:SHELL", 5, false));
        assertEquals(ExplosionType.GENERIC_MODDED, type("minecraft:unknown", 4, false));
    }

    @Test
    void underwaterOverridesEveryKeyword() {
        assertEquals(ExplosionType.UNDERWATER, type("minecraft:tnt", 4, true));
    }

    @Test
    void powerTenMakesABombOnlyWithoutKeyword() {
        assertEquals(ExplosionType.BOMB, type("minecraft:unknown", 10, false));
        // 9.9 is below the threshold of 10, so the type stays GENERIC_MODDED. At 12, the "missile"
        // keyword still wins over BOMB.
        assertEquals(ExplosionType.GENERIC_MODDED, type("minecraft:unknown", 9.9f, false));
        assertEquals(ExplosionType.MISSILE, type("mod:missile", 12, false));
    }
}
