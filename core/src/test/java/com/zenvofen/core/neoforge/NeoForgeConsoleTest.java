/*
 * Runs the NeoForge launcher console with scripted commands and checks what it prints. It covers a
 * clean start, the chat answers to each zenvofen subcommand and to malformed vanilla commands, a
 * config round trip with bad values and a language switch, and the explosion type tagged for other
 * mods' projectiles. summary cuts the output into per-tick sections and count sums the "xN"
 * tallies inside them; the blast console test reuses both statics. Each run writes into its test's
 * temporary directory, where config/zenvofen-core.properties ends up.
 */
package com.zenvofen.core.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvofen.core.StandInConsole;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NeoForge start, its config file, its commands and other mods' explosions, through the stand-in launcher's console. */
class NeoForgeConsoleTest {
    @TempDir
    Path dir;

    /** The text of the n-th `tick` summary (0-based). */
    static String summary(String out, int n) {
        // Splitting on "[tick] " leaves the text before the first summary in parts[0], so the n-th
        // summary is parts[n + 1]; for example, two ticks give three parts.
        String[] parts = out.split("\\[tick] ");
        // Fails with the whole output when fewer than n + 1 summaries were printed.
        assertTrue(parts.length > n + 1, out);
        // Cuts the summary at the next prompt line or at "[launch] end", whichever comes first, so
        // output of later commands is not counted.
        return parts[n + 1].split("\n> |\\[launch] end")[0];
    }

    /** How many of `key` the summaries counted under `category` (0 when none). */
    static int count(String summaries, String category, String key) {
        // Both names are quoted so dots and colons match literally, and since '.' skips newlines
        // the key must sit on its category's line; "  blocks: minecraft:glass -> minecraft:air x2"
        // yields 2.
        Matcher m = Pattern.compile("  " + Pattern.quote(category) + ": .*?" + Pattern.quote(key) + " x(\\d+)").matcher(summaries);
        // Adds every match, so concatenated summaries add their tallies, and no match gives 0.
        return m.results().mapToInt(r -> Integer.parseInt(r.group(1))).sum();
    }

    static void assertCleanStart(String out) {
        // The default modes must be announced on start.
        assertTrue(out.contains("Zenvofen Core loaded: FULL_PROPAGATION / REALISTIC / BALANCED"), out);
        // Any of these strings anywhere in the output fails; "at net." and "at com." catch
        // stack-trace frames.
        for (String bad : List.of("[warn]", "WARN", "ERROR", "Exception", "Mixin apply", "at net.", "at com.")) {
            assertFalse(out.contains(bad), bad + " in\n" + out);
        }
    }

    @Test
    void startsCleanAndAnswersEveryCommandAndItsWrongValues() throws Exception {
        // "/zenvofen test " is 14 characters, which is why the expected error points at position
        // 14, and /fill from 0 1 0 to 99 99 99 covers 100 x 99 x 100 = 990000 blocks, over the
        // 32768 limit.
        String out = StandInConsole.run(dir, "neoforge",
                "/zenvofen info", "/zenvofen debug on", "/zenvofen debug off", "/zenvofen collapse on", "/zenvofen collapse off",
                "/zenvofen collapse debug on", "/zenvofen collapse scan", "/zenvofen collapse stress", "/zenvofen collapse preview",
                "/zenvofen mode hybrid", "/zenvofen mode wrong", "/zenvofen compatibility enhanced", "/zenvofen compatibility wrong",
                "/zenvofen profile set arcade", "/zenvofen profile cinematic", "/zenvofen profile wrong", "/zenvofen clearwaves",
                "/zenvofen reload", "/zenvofen test nuke", "console /zenvofen test tnt", "console /zenvofen collapse scan",
                "/setblock 0 1 5 nope", "/setblock 0 1 5 glass", "/setblock 0 1 5 glass", "/fill 0 1 0 1 x 1 stone",
                "/fill 0 1 0 99 99 99 stone", "/summon tnt 0 1 zz", "/zenvofen info");
        assertCleanStart(out);
        // The run must leave the config file at this path.
        assertTrue(Files.isRegularFile(dir.resolve("config/zenvofen-core.properties")));
        // The closing info line must show the last values set: HYBRID, CINEMATIC after the final
        // valid profile command, and ENHANCED.
        for (String line : List.of(
                "Zenvofen Core: physics FULL_PROPAGATION, realism REALISTIC, compatibility FULL_OVERRIDE, preset BALANCED, active blast waves 0",
                "Debug mode: true", "Debug mode: false", "Structural collapse: true", "Structural collapse: false",
                "Structural collapse debug: true", "Collapse scan: profile ", "Collapse stress: profile ",
                "Physics mode set to HYBRID", "Unknown physics mode: wrong", "Compatibility mode set to ENHANCED",
                "Unknown compatibility mode: wrong", "Realism profile set to ARCADE", "Realism profile set to CINEMATIC",
                "Unknown realism profile: wrong", "All active blast waves cleared", "Zenvofen Core configuration reloaded",
                "Incorrect argument for command at position 14: ...ofen test nuke<--[HERE]",
                "Unknown block type 'minecraft:nope'", "Changed the block at 0, 1, 5", "Could not set the block",
                "Invalid integer 'x'", "Too many blocks in the specified area (maximum 32768, specified 990000)", "Invalid double 'zz'",
                "Zenvofen Core: physics HYBRID, realism CINEMATIC, compatibility ENHANCED, preset BALANCED, active blast waves 0")) {
            assertTrue(out.contains("[chat] " + line), line + " missing in\n" + out);
        }
        // the console has no player: both player-only commands answer so, and the test blast never went off
        assertEquals(2, out.split("\\[chat] This command must be run by a player", -1).length - 1, out);
    }

    @Test
    void configIsWrittenReadBackWarnedAndResavedInTheGameLanguage() throws Exception {
        Path file = dir.resolve("config/zenvofen-core.properties");
        // The first run saves the file in English with physicsMode=HYBRID.
        StandInConsole.run(dir, "neoforge", "/zenvofen mode hybrid", "tick 1");
        String english = Files.readString(file, StandardCharsets.UTF_8);
        assertTrue(english.startsWith("# Zenvofen Core configuration.") && english.contains("physicsMode=HYBRID"), english);

        // Replaces maxMergedTnt with a non-integer and blastSimulationDistance with 9999 before
        // the second run reads the file.
        Files.writeString(file, english.replace("maxMergedTnt=32", "maxMergedTnt=many").replace("blastSimulationDistance=128", "blastSimulationDistance=9999"));
        // lang ru_ru switches the language before tick 1, and the file saved afterwards carries
        // the Russian header.
        String out = StandInConsole.run(dir, "neoforge", "/zenvofen info", "lang ru_ru", "tick 1");
        // The bad integer is reported and replaced by 32, while HYBRID from the first run is still
        // read back.
        assertTrue(out.contains("Invalid integer for maxMergedTnt; using 32"), out);
        assertTrue(out.contains("[chat] Zenvofen Core: physics HYBRID,"), out);
        String russian = Files.readString(file, StandardCharsets.UTF_8);
        // The resaved file keeps HYBRID, writes 32 back and holds 512 in place of 9999.
        assertTrue(russian.startsWith("# Zenvofen Core — настройки.") && russian.contains("physicsMode=HYBRID")
                && russian.contains("maxMergedTnt=32") && russian.contains("blastSimulationDistance=512"), russian);
    }

    @Test
    void otherModsExplosionsAndTestBlastsGetTheirProfiles() throws Exception {
        // Debug on makes each blast print its type=..., which the next lines collect.
        String out = StandInConsole.run(dir, "neoforge", "/zenvofen debug on",
                "/summon tacz:rocket 20 1 20 4", "/summon pointblank:grenade -20 1 20 3", "/summon cgm:missile 20 1 -20 4",
                "/summon createbigcannons:he_shell -20 1 -20 5", "/summon superbwarfare:rocket 40 1 40 6", "tick 1",
                "/zenvofen test tnt", "/zenvofen test grenade", "/zenvofen test rocket", "/zenvofen test bomb", "/zenvofen test thermobaric",
                "/zenvofen test superb_rocket", "/zenvofen test superb_artillery");
        // Gathers every type= word in output order, joined by single spaces.
        String types = String.join(" ", Pattern.compile("type=(\\w+)").matcher(out).results().map(m -> m.group(1)).toList());
        // Superb Warfare is not loaded: its CustomExplosion stays unbridged and makes no blast
        assertEquals("RPG GRENADE ROCKET CREATE_BIG_CANNONS_SHELL TNT GRENADE ROCKET BOMB THERMOBARIC SUPERB_WARFARE_ROCKET SUPERB_WARFARE_ARTILLERY", types, out);
        // Only the four summoned projectiles before the tick send a blast_event payload in its
        // summary; the superbwarfare rocket adds none.
        assertEquals(4, count(summary(out, 0), "payloads", "zenvofen_core:blast_event"), out);
        // Without that mod loaded, no detection line may appear.
        assertFalse(out.contains("Compatibility target detected"), out);
    }

    @Test
    void superbWarfareCustomExplosionIsBridgedWhenThatModIsLoaded() throws Exception {
        // The extra launch option lists superbwarfare as loaded, which is what produces the
        // detection line checked below.
        String out = StandInConsole.run(dir, List.of("-Dstandin.mods=superbwarfare"), "neoforge", "/zenvofen debug on",
                "/summon superbwarfare:rocket 0 1 14 6", "/summon superbwarfare:artillery_shell 30 1 30 9", "tick 1");
        assertCleanStart(out);
        assertTrue(out.contains("Compatibility target detected: superbwarfare"), out);
        assertTrue(out.contains("type=SUPERB_WARFARE_ROCKET") && out.contains("type=SUPERB_WARFARE_ARTILLERY"), out);
        String tick = summary(out, 0);
        // One payload for each of the two summoned shells.
        assertEquals(2, count(tick, "payloads", "zenvofen_core:blast_event"), tick);
        // that mod's explosions send no vanilla explosion packet
        assertFalse(tick.contains("explosion packets"), tick);
    }
}
