/*
 * Exercises ZenvofenConfigIO.loadOrCreate and save on a file in a per-test temp directory. A
 * missing file, even in a missing subdirectory, is created with the defaults and a header.
 * Out-of-range numbers are clamped, and unparseable or unknown values fall back to defaults with
 * one warning each, after which the file is rewritten. Some keys from a lower configVersion are
 * ignored, and the preferred language picks the language of the written comments. The language
 * setting is static and shared, so it is reset to English after each test.
 */
package com.zenvofen.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZenvofenConfigIOTest {
    @TempDir
    Path dir;
    /**
     * Collects every message passed to the warn callback so tests can assert exact text and order.
     */
    final List<String> warnings = new ArrayList<>();

    @AfterEach
    void english() {
        ZenvofenConfigIO.setPreferredLanguage("en");
    }

    private ZenvofenConfig load(String... lines) throws IOException {
        Path file = dir.resolve("zenvofen_core.properties");
        Files.write(file, List.of(lines), StandardCharsets.UTF_8);
        return ZenvofenConfigIO.loadOrCreate(file, warnings::add);
    }

    @Test
    void absentFileGetsDefaultsWrittenAndReadBack() throws IOException {
        ZenvofenConfigIO.setPreferredLanguage("en");
        Path file = dir.resolve("sub/zenvofen_core.properties");
        // The first call creates the file, and the second reads it back. Both must equal the
        // defaults with no warnings.
        assertEquals(ZenvofenConfig.defaults(), ZenvofenConfigIO.loadOrCreate(file, warnings::add));
        String text = Files.readString(file);
        assertTrue(text.startsWith("# Zenvofen Core configuration."), text);
        assertTrue(text.contains("configVersion=4"));
        assertEquals(ZenvofenConfig.defaults(), ZenvofenConfigIO.loadOrCreate(file, warnings::add));
        assertEquals(List.of(), warnings);
    }

    @Test
    void valuesAreReadClampedAndBadOnesDefaultedThenRewritten() throws IOException {
        ZenvofenConfig config = load("configVersion=4", "physicsMode=hybrid", "enableDebris=false",
                "blastSimulationDistance=9999", "tntClusterRadius=1", "maxMergedTnt=many", "realismMode=WRONG");
        assertEquals(PhysicsMode.HYBRID, config.physicsMode());
        assertEquals(false, config.enableDebris());
        // 9999 is clamped down to 512 without any warning, because only unparseable or unknown
        // values are warned about.
        assertEquals(512, config.blastSimulationDistance());
        // A radius of 1 is raised to the lower bound of 2.0.
        assertEquals(2.0f, config.advancedEffects().tntClusterRadius());
        assertEquals(AdvancedEffectsConfig.defaults().maxMergedTnt(), config.advancedEffects().maxMergedTnt());
        assertEquals(ZenvofenConfig.defaults().realismMode(), config.realismMode());
        // The input lists maxMergedTnt before realismMode, yet the warnings come in the reverse
        // order, so they do not follow the file's line order.
        assertEquals(List.of("Invalid value for realismMode; using " + ZenvofenConfig.defaults().realismMode(),
                "Invalid integer for maxMergedTnt; using " + AdvancedEffectsConfig.defaults().maxMergedTnt()), warnings);
        // After loading, the file holds the mended values and section headers that begin with "#
        // === ".
        String rewritten = Files.readString(dir.resolve("zenvofen_core.properties"));
        assertTrue(rewritten.contains("blastSimulationDistance=512") && rewritten.contains("maxMergedTnt=" + AdvancedEffectsConfig.defaults().maxMergedTnt())
                && rewritten.contains("\n# === "), rewritten);
    }

    @Test
    void keysOfOlderVersionsKeepTheirDefaults() throws IOException {
        // With configVersion=1, allowFireSpread, visualEffectDistance and smokeIntensity are
        // ignored and keep their defaults, while debrisIntensity=3.0 is still taken.
        ZenvofenConfig config = load("configVersion=1", "allowFireSpread=false", "visualEffectDistance=100",
                "smokeIntensity=3.0", "debrisIntensity=3.0");
        assertEquals(ZenvofenConfig.defaults().allowFireSpread(), config.allowFireSpread());
        assertEquals(ZenvofenConfig.defaults().visualEffectDistance(), config.visualEffectDistance());
        assertEquals(AdvancedEffectsConfig.defaults().smokeIntensity(), config.advancedEffects().smokeIntensity());
        assertEquals(3.0f, config.advancedEffects().debrisIntensity());
    }

    @Test
    void russianClientGetsRussianComments() throws IOException {
        ZenvofenConfigIO.setPreferredLanguage("ru_RU");
        Path file = dir.resolve("zenvofen_core.properties");
        ZenvofenConfigIO.save(file, ZenvofenConfig.defaults(), warnings::add);
        assertTrue(Files.readString(file).startsWith("# Zenvofen Core — настройки."));
    }
}
