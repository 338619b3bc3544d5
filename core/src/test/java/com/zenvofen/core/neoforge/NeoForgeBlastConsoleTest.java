package com.zenvofen.core.neoforge;

import static com.zenvofen.core.neoforge.NeoForgeConsoleTest.count;
import static com.zenvofen.core.neoforge.NeoForgeConsoleTest.summary;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.StandInConsole;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/** Blasts, TNT merging, collapse and what the client shows of them, through the stand-in launcher's console on NeoForge. */
class NeoForgeBlastConsoleTest {
    /** The value a summary printed for an extreme ("camera yaw offset", "fov factor", ...), or NaN. */
    static double extreme(String summary, String name) {
        Matcher m = Pattern.compile("  " + name + ": (?:most|least) ([0-9.]+)").matcher(summary);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    @Test
    void blastShattersGlassOpensDoorsPushesEntitiesThrowsDebrisThatSoundsOnLandingAndItsParticlesLiveTheirTime() throws Exception {
        String out = StandInConsole.run("neoforge", "/fill -3 1 12 3 4 12 stone", "/setblock 0 2 12 glass", "/setblock 1 2 12 glass",
                "/setblock 5 1 30 oak_door", "/setblock 3 1 8 tnt", "tick 1", "/summon tnt 2 1 9", "/zenvofen test tnt", "tick 3", "tick 57",
                "/summon minecraft:fireball 5 1 28 1", "tick 5",
                "/zenvofen compatibility enhanced", "/setblock 20 1 -20 tnt", "/summon cgm:grenade 20 1 -18 3", "tick 1");
        String first = summary(out, 1), rest = summary(out, 2), door = summary(out, 3), enhanced = summary(out, 4);
        assertEquals(1, count(first, "payloads", "zenvofen_core:blast_event"), first);
        assertEquals(2, count(first + rest, "blocks", "minecraft:glass -> minecraft:air"), out);
        assertTrue(count(first + rest, "particles", "zenvofen_core:glass_shard") >= 2, out);
        assertTrue(count(first + rest, "server sounds", "minecraft:block.glass.break") >= 2, out);
        assertTrue(count(first, "spawned", "minecraft:falling_block") > 10, first);
        assertTrue(count(first + rest, "blocks", "minecraft:air -> minecraft:fire") > 0, out);
        assertEquals(1, count(first, "pushed", "minecraft:tnt"), first);
        // full override empties vanilla's block list: the TNT block in reach is not primed, only the summoned TNT exists
        assertEquals(1, count(first, "blocks", "minecraft:tnt -> minecraft:air"), first);
        assertEquals(1, count(first, "spawned", "minecraft:tnt"), first);
        // debris lands later and each plays its landing sound (stone falls)
        assertTrue(count(rest, "server sounds", "minecraft:block.stone.fall") > 0, rest);
        // the mod's particles tick through their lifetime: cores live 6..9 ticks, shards 18..28
        assertEquals(0, count(first, "particles expired", "zenvofen_core:blast_core"), first);
        assertTrue(count(rest, "particles expired", "zenvofen_core:blast_core") > 0, rest);
        assertTrue(count(rest, "particles expired", "zenvofen_core:glass_shard") >= 2, rest);
        // a weak blast 1.5 blocks off opens the closed door instead of breaking it
        assertEquals(1, count(door, "blocks", "minecraft:oak_door -> minecraft:oak_door"), door);
        assertEquals(0, count(door, "blocks", "minecraft:oak_door -> minecraft:air"), door);
        // without full override vanilla's block list stays: its TNT block is primed
        assertEquals(1, count(enhanced, "spawned", "minecraft:tnt"), enhanced);
    }

    @Test
    void clientSuppressesVanillaPresentationHearsDistantBlastsLateAndFeelsNearOnes() throws Exception {
        String out = StandInConsole.run("neoforge", "/fill -6 0 54 6 0 66 sand", "/summon cgm:grenade 0 1 60 3", "tick 2", "tick 40",
                "/zenvofen test rocket", "tick 60");
        String early = summary(out, 0), late = summary(out, 1), near = summary(out, 2);
        assertEquals(1, count(early, "explosion packets", "suppressed"), early);
        assertFalse(out.contains("explosion packets: vanilla") || out.contains("[warn]"), out);
        // 60 blocks away the sound arrives after four ticks; the ring, plume, sand fog and embers show from the start
        assertEquals(0, count(early, "client sounds", "zenvofen_core:blast_boom"), early);
        assertEquals(1, count(late, "client sounds", "zenvofen_core:blast_boom"), late);
        for (String particle : new String[] {"blast_wave", "blast_smoke", "sand_dust", "fire_fragment"}) {
            assertTrue(count(early + late, "particles", "zenvofen_core:" + particle) > 0, particle + "\n" + out);
        }
        assertEquals(0.0D, extreme(late, "camera yaw offset"), late);
        // eight blocks away: camera shake, concussion FOV and blur, ringing ears and heartbeat
        assertTrue(extreme(near, "camera yaw offset") > 1.0D, near);
        assertTrue(extreme(near, "fov factor") < 0.97D, near);
        assertTrue(extreme(near, "blur radius") > 1.0D, near);
        assertTrue(count(near, "client sounds", "zenvofen_core:ear_ring") > 0 && count(near, "client sounds", "zenvofen_core:heartbeat") > 0, near);
    }

    /** The largest camera yaw plus pitch offset of a summary. */
    static double shake(String summary) {
        return extreme(summary, "camera yaw offset") + extreme(summary, "camera pitch offset");
    }

    @Test
    void aBlastAfterAStrongOneHasEndedShakesAndConcussesByItsOwnStrength() throws Exception {
        String out = StandInConsole.run("neoforge", StandInConsole.BLASTS_AROUND_A_STRONG_ONE);
        assertTrue(shake(summary(out, 3)) < 2.0D * shake(summary(out, 0)), out);
        assertEquals(extreme(summary(out, 1), "fov factor"), extreme(summary(out, 4), "fov factor"), 0.002D, out);
    }

    @Test
    void primedTntSideBySideAndTheirTntBlockBecomeOneBlast() throws Exception {
        String out = StandInConsole.run("neoforge", "/zenvofen debug on", "/summon tnt 0 1 10", "/summon tnt 1 1 10", "/setblock 0 1 11 tnt",
                "tick 81", "/summon tnt 30 1 30", "/summon tnt -30 1 30", "tick 81");
        String merged = summary(out, 0), apart = summary(out, 1);
        assertTrue(out.contains("Merged 3 TNT into one blast (power="), out);
        assertEquals(1, count(merged, "explosion packets", "suppressed"), merged);
        assertEquals(1, count(merged, "payloads", "zenvofen_core:blast_event"), merged);
        assertEquals(1, count(merged, "blocks", "minecraft:tnt -> minecraft:air"), merged);
        // two TNT far apart stay two blasts
        assertEquals(2, count(apart, "explosion packets", "suppressed"), apart);
        assertEquals(1, out.split("Merged ", -1).length - 1, out);
    }

    @Test
    void towerCutByABlastCollapsesInStagesSilentlyButTheClientFeelsTheImpact() throws Exception {
        String out = StandInConsole.run("neoforge", "/zenvofen collapse on", "/fill 0 1 30 1 20 31 stone_bricks",
                "/summon cgm:grenade 0 10 29 2", "tick 25", "tick 100");
        String blast = summary(out, 0), collapse = summary(out, 1);
        assertTrue(count(blast + collapse, "payloads", "zenvofen_core:collapse_event") >= 5, out);
        // the top of the tower falls and lands again
        int fell = count(collapse, "spawned", "minecraft:falling_block");
        assertTrue(fell >= 30 && count(collapse, "blocks", "minecraft:stone_bricks -> minecraft:air") == fell, collapse);
        assertTrue(count(collapse, "blocks", "minecraft:air -> minecraft:stone_bricks") >= 30, collapse);
        // only the blast's debris plays a landing sound, not the collapsing blocks
        assertTrue(count(collapse, "server sounds", "minecraft:block.stone.fall") <= count(blast, "spawned", "minecraft:falling_block"), out);
        for (String sound : new String[] {"collapse_crack", "collapse_grind", "collapse_debris", "collapse_impact"}) {
            assertTrue(count(blast + collapse, "client sounds", "zenvofen_core:" + sound) > 0, sound + "\n" + out);
        }
        assertTrue(count(collapse, "particles", "zenvofen_core:collapse_dust") > 0, collapse);
        // thirty blocks off, the collapse's impact shakes and concusses more than the blast did
        assertTrue(extreme(collapse, "camera yaw offset") > 2.0D * extreme(blast, "camera yaw offset"), out);
        assertTrue(extreme(collapse, "fov factor") < 0.99D && extreme(blast, "fov factor") == 1.0D, out);
    }

    @Test
    void aLightCollapseAfterAHeavyOneShakesLightly() throws Exception {
        String out = StandInConsole.run(StandInConsole.withoutConcussion(), "neoforge", StandInConsole.COLLAPSES_AROUND_A_HEAVY_ONE);
        assertEquals(5, count(summary(out, 2), "payloads", "zenvofen_core:collapse_event"), out);
        assertTrue(shake(summary(out, 2)) < 2.0D * shake(summary(out, 0)), out);
    }
}
