package com.zenvofen.core.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.StandInConsole;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the mod under the stand-in Fabric loader, typed at its console; each summary is one `tick N`. */
class FabricConsoleTest {
    private static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), () -> "missing '" + part + "' in:\n" + out);
        }
    }

    /** The summary printed for the {@code index}-th `tick` line (0-based). */
    private static String summary(String out, int index) {
        String[] parts = out.split("\\[tick\\] ");
        return parts[index + 1].split("\n> ")[0];
    }

    /** The line of one category in a summary, or "" when nothing of it happened. */
    private static String line(String summary, String category) {
        Matcher m = Pattern.compile("  " + category + ": .*").matcher(summary);
        return m.find() ? m.group() : "";
    }

    private static double extreme(String summary, String name) {
        Matcher m = Pattern.compile(name + ": (?:most|least) ([0-9.]+)").matcher(summary);
        assertTrue(m.find(), () -> "no " + name + " in:\n" + summary);
        return Double.parseDouble(m.group(1));
    }

    /** Jobs 1, 2 and 7: start, config created, read back, bad values warned and mended, Russian after `lang ru_ru`; commands. */
    @Test
    void startConfigAndCommands(@TempDir Path dir) throws Exception {
        String out = StandInConsole.run(dir, "fabric", "/zenvofen info", "/zenvofen mode wrong", "/zenvofen compatibility nope",
                "/zenvofen profile zzz", "/zenvofen bogus", "console /zenvofen test tnt", "/zenvofen profile set arcade",
                "/zenvofen collapse on", "/zenvofen reload", "tick 1");
        has(out, "Zenvofen Core loaded: FULL_PROPAGATION / REALISTIC / BALANCED",
                "[chat] Zenvofen Core: physics FULL_PROPAGATION, realism REALISTIC, compatibility FULL_OVERRIDE",
                "[chat] Unknown physics mode: wrong", "[chat] Unknown compatibility mode: nope",
                "[chat] Unknown realism profile: zzz", "[chat] Incorrect argument for command at position 9: zenvofen bogus<--[HERE]",
                "[chat] This command must be run by a player", "[chat] Realism profile set to ARCADE",
                "[chat] Structural collapse: true", "[chat] Zenvofen Core configuration reloaded");
        assertFalse(out.contains("[warn]") || out.contains("Exception") || out.contains("rror"), out);
        Path file = dir.resolve("config/zenvofen-core.properties");
        String config = Files.readString(file, StandardCharsets.UTF_8);
        has(config, "# Zenvofen Core configuration.", "realismMode=ARCADE", "enableStructuralCollapse=true");

        Files.writeString(file, config.replace("maxMergedTnt=32", "maxMergedTnt=lots")
                .replace("blastSimulationDistance=128", "blastSimulationDistance=99999"), StandardCharsets.UTF_8);
        out = StandInConsole.run(dir, "fabric", "/zenvofen info", "lang ru_ru", "tick 1");
        has(out, "Invalid integer for maxMergedTnt; using 32", "realism ARCADE");
        has(Files.readString(file, StandardCharsets.UTF_8), "Zenvofen Core — настройки", "maxMergedTnt=32", "blastSimulationDistance=512");
    }

    /**
     * Jobs 3, 6, 9 and 11: a test blast behind a glass wall breaks it, pushes primed TNT (a wave cell looks for entities
     * at odds of 1 in 8, hence four) and throws debris that lands with its sound; a weak blast opens a door; the client
     * gets the payload, suppresses vanilla's presentation, shakes, narrows the FOV, blurs and rings; the mod's particles live as long as their kind says (the core briefly, the smoke long).
     */
    @Test
    void blastBehindAGlassWall() throws Exception {
        String out = StandInConsole.run("fabric", "/fill -2 1 6 2 3 6 minecraft:glass", "/setblock 5 1 30 minecraft:oak_door",
                "/summon minecraft:tnt 2 1 9", "/summon minecraft:tnt -2 1 9", "/summon minecraft:tnt 2 1 12", "/summon minecraft:tnt -2 1 12",
                "/zenvofen test tnt", "tick 12", "/summon minecraft:fireball 5 1 28 1", "tick 5", "tick 100");
        String first = summary(out, 0);
        has(first, "minecraft:glass -> minecraft:air", "minecraft:falling_block x", "payloads: zenvofen_core:blast_event x1",
                "pushed: minecraft:tnt x", "explosion packets: suppressed x1", "zenvofen_core:blast_crack", "zenvofen_core:ear_ring",
                "blur radius", "zenvofen_core:blast_smoke x");
        assertTrue(line(first, "particles expired").contains("zenvofen_core:blast_core"), first);
        assertFalse(line(first, "particles expired").contains("zenvofen_core:blast_smoke"), first);
        assertTrue(extreme(first, "camera yaw offset") > 0.1, first);
        assertTrue(extreme(first, "fov factor") < 0.99, first);
        assertTrue(line(summary(out, 1), "blocks").contains("minecraft:oak_door -> minecraft:oak_door x1"), out);
        assertFalse(line(summary(out, 1), "blocks").contains("minecraft:oak_door -> minecraft:air"), out);
        has(out, "minecraft:block.stone.fall");
        assertTrue(line(summary(out, 2), "particles expired").contains("zenvofen_core:blast_smoke"), out);
    }

    /** Jobs 4 and 10: a blast takes out the pillar under a platform, which falls in stages; the client gets dust, sounds, trauma. */
    @Test
    void collapseOfAnUnsupportedPlatform() throws Exception {
        String out = StandInConsole.run("fabric", "/zenvofen collapse on", "/fill 0 1 12 0 4 12 minecraft:oak_planks",
                "/fill -3 5 10 3 5 16 minecraft:oak_planks", "/summon minecraft:fireball 1.5 1 12.5 2", "tick 60", "tick 100");
        has(summary(out, 0), "zenvofen_core:collapse_event", "zenvofen_core:collapse_crack", "zenvofen_core:collapse_dust");
        String later = summary(out, 1);
        has(later, "zenvofen_core:collapse_event", "minecraft:oak_planks -> minecraft:air", "zenvofen_core:collapse_impact",
                "zenvofen_core:heartbeat");
        assertTrue(extreme(later, "camera yaw offset") > 0.1, later);
    }

    private static double shake(String summary) {
        return extreme(summary, "camera yaw offset") + extreme(summary, "camera pitch offset");
    }

    @Test
    void aBlastAfterAStrongOneHasEndedShakesAndConcussesByItsOwnStrength() throws Exception {
        String out = StandInConsole.run("fabric", StandInConsole.BLASTS_AROUND_A_STRONG_ONE);
        assertTrue(shake(summary(out, 3)) < 2.0 * shake(summary(out, 0)), out);
        assertEquals(extreme(summary(out, 1), "fov factor"), extreme(summary(out, 4), "fov factor"), 0.002, out);
    }

    @Test
    void aLightCollapseAfterAHeavyOneShakesLightly() throws Exception {
        String out = StandInConsole.run(StandInConsole.withoutConcussion(), "fabric", StandInConsole.COLLAPSES_AROUND_A_HEAVY_ONE);
        has(line(summary(out, 2), "payloads"), "zenvofen_core:collapse_event x5");
        assertTrue(shake(summary(out, 2)) < 2.0 * shake(summary(out, 0)), out);
    }

    /** Jobs 5 and 8: two primed TNT side by side become one blast; other mods' projectiles get their adapters' profiles; a far blast is heard later. */
    @Test
    void tntMergeOtherModsAndSoundDelay() throws Exception {
        String out = StandInConsole.run("fabric", "/zenvofen debug on", "/summon minecraft:tnt 20 1 20", "/summon minecraft:tnt 21 1 20",
                "tick 90", "/summon tacz:rocket 0.5 1 30", "/summon pointblank:rpg 0.5 1 30", "/summon cgm:missile 0.5 1 30",
                "/summon createbigcannons:shell 0.5 1 30", "/summon superbwarfare:rpg 0.5 1 30", "tick 20",
                "/summon minecraft:fireball 0.5 1 60", "tick 2", "tick 10");
        has(out, "Merged 2 TNT into one blast");
        has(summary(out, 0), "removed: minecraft:tnt x2", "payloads: zenvofen_core:blast_event x1", "explosion packets: suppressed x1");
        String mods = out.substring(out.indexOf("> tick 20"), out.indexOf("> /summon minecraft:fireball"));
        assertTrue(Pattern.compile("type=RPG .*type=GENERIC_MODDED .*type=ROCKET .*type=CREATE_BIG_CANNONS_SHELL .*type=SUPERB_WARFARE_ROCKET ",
                Pattern.DOTALL).matcher(mods).find(), mods);
        assertFalse(summary(out, 2).contains("zenvofen_core:blast_crack"), out);
        has(summary(out, 3), "zenvofen_core:blast_crack");
    }
}
