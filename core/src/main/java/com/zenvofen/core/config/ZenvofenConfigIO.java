package com.zenvofen.core.config;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;
import java.util.function.Consumer;

public final class ZenvofenConfigIO {
    private static volatile String preferredLanguage = Locale.getDefault().getLanguage();

    private ZenvofenConfigIO() {}

    public static void setPreferredLanguage(String languageCode) {
        if (languageCode != null && !languageCode.isBlank()) {
            preferredLanguage = languageCode.toLowerCase(Locale.ROOT);
        }
    }

    public static ZenvofenConfig loadOrCreate(Path path, Consumer<String> warningSink) {
        ZenvofenConfig defaults = ZenvofenConfig.defaults();
        if (!Files.exists(path)) {
            save(path, defaults, warningSink);
            return defaults;
        }
        Properties p = new Properties();
        try (InputStream input = Files.newInputStream(path)) {
            p.load(input);
            // Keys added in later format versions keep their defaults when reading older files.
            int configVersion = integer(p, "configVersion", 0, 0, 4, warningSink);
            ZenvofenConfig loaded = new ZenvofenConfig(
                    enumValue(p, "physicsMode", PhysicsMode.class, defaults.physicsMode(), warningSink),
                    enumValue(p, "realismMode", RealismMode.class, defaults.realismMode(), warningSink),
                    enumValue(p, "performancePreset", PerformancePreset.class, defaults.performancePreset(), warningSink),
                    enumValue(p, "compatibilityMode", CompatibilityMode.class, defaults.compatibilityMode(), warningSink),
                    bool(p, "enableShockwave", defaults.enableShockwave()),
                    bool(p, "enableGlassShattering", defaults.enableGlassShattering()),
                    bool(p, "enableDoorBlast", defaults.enableDoorBlast()),
                    bool(p, "enableDebris", defaults.enableDebris()),
                    bool(p, "enableSmoke", defaults.enableSmoke()),
                    bool(p, "enableFireFragments", defaults.enableFireFragments()),
                    bool(p, "enableSoundDelay", defaults.enableSoundDelay()),
                    bool(p, "enableCameraShake", defaults.enableCameraShake()),
                    bool(p, "enableEarRinging", defaults.enableEarRinging()),
                    bool(p, "allowBlockDestructionByWave", defaults.allowBlockDestructionByWave()),
                    configVersion < 2 ? defaults.allowFireSpread() : bool(p, "allowFireSpread", defaults.allowFireSpread()),
                    bool(p, "allowEntityDamageModification", defaults.allowEntityDamageModification()),
                    bool(p, "enableStructuralCollapse", defaults.enableStructuralCollapse()),
                    bool(p, "structuralCollapseDebug", defaults.structuralCollapseDebug()),
                    integer(p, "blastSimulationDistance", defaults.blastSimulationDistance(), 16, 512, warningSink),
                    configVersion < 4 ? defaults.visualEffectDistance()
                            : integer(p, "visualEffectDistance", defaults.visualEffectDistance(), 32, 2048, warningSink),
                    advanced(p, defaults.advancedEffects(), configVersion, warningSink),
                    bool(p, "debugMode", defaults.debugMode()));
            // Rewrite the file in the current format.
            save(path, loaded, warningSink);
            return loaded;
        } catch (IOException | RuntimeException exception) {
            warningSink.accept("Cannot read " + path + ": " + exception.getMessage() + "; using defaults");
            return defaults;
        }
    }

    public static void save(Path path, ZenvofenConfig config, Consumer<String> warningSink) {
        Properties p = new Properties();
        p.setProperty("configVersion", "4");
        p.setProperty("physicsMode", config.physicsMode().name());
        p.setProperty("realismMode", config.realismMode().name());
        p.setProperty("performancePreset", config.performancePreset().name());
        p.setProperty("compatibilityMode", config.compatibilityMode().name());
        p.setProperty("enableShockwave", Boolean.toString(config.enableShockwave()));
        p.setProperty("enableGlassShattering", Boolean.toString(config.enableGlassShattering()));
        p.setProperty("enableDoorBlast", Boolean.toString(config.enableDoorBlast()));
        p.setProperty("enableDebris", Boolean.toString(config.enableDebris()));
        p.setProperty("enableSmoke", Boolean.toString(config.enableSmoke()));
        p.setProperty("enableFireFragments", Boolean.toString(config.enableFireFragments()));
        p.setProperty("enableSoundDelay", Boolean.toString(config.enableSoundDelay()));
        p.setProperty("enableCameraShake", Boolean.toString(config.enableCameraShake()));
        p.setProperty("enableEarRinging", Boolean.toString(config.enableEarRinging()));
        p.setProperty("allowBlockDestructionByWave", Boolean.toString(config.allowBlockDestructionByWave()));
        p.setProperty("allowFireSpread", Boolean.toString(config.allowFireSpread()));
        p.setProperty("allowEntityDamageModification", Boolean.toString(config.allowEntityDamageModification()));
        p.setProperty("enableStructuralCollapse", Boolean.toString(config.enableStructuralCollapse()));
        p.setProperty("structuralCollapseDebug", Boolean.toString(config.structuralCollapseDebug()));
        p.setProperty("blastSimulationDistance", Integer.toString(config.blastSimulationDistance()));
        p.setProperty("visualEffectDistance", Integer.toString(config.visualEffectDistance()));
        AdvancedEffectsConfig advanced = config.advancedEffects();
        p.setProperty("enableCustomExplosionSounds", Boolean.toString(advanced.enableCustomExplosionSounds()));
        p.setProperty("replaceVanillaExplosionSounds", Boolean.toString(advanced.replaceVanillaExplosionSounds()));
        p.setProperty("enableShockwaveDistortion", Boolean.toString(advanced.enableShockwaveDistortion()));
        p.setProperty("enableDynamicShockwavePhysics", Boolean.toString(advanced.enableDynamicShockwavePhysics()));
        p.setProperty("enableMaterialDust", Boolean.toString(advanced.enableMaterialDust()));
        p.setProperty("enableSmokeColumns", Boolean.toString(advanced.enableSmokeColumns()));
        p.setProperty("enableSuperbWarfareCompat", Boolean.toString(advanced.enableSuperbWarfareCompat()));
        p.setProperty("enableTaczCompat", Boolean.toString(advanced.enableTaczCompat()));
        p.setProperty("enableGenericModdedExplosionCompat", Boolean.toString(advanced.enableGenericModdedExplosionCompat()));
        p.setProperty("enableTntClusterMerging", Boolean.toString(advanced.enableTntClusterMerging()));
        p.setProperty("enableConcussionEffects", Boolean.toString(advanced.enableConcussionEffects()));
        p.setProperty("enableConcussionBlur", Boolean.toString(advanced.enableConcussionBlur()));
        p.setProperty("enableHeartbeat", Boolean.toString(advanced.enableHeartbeat()));
        p.setProperty("explosionDynamicIntensity", Float.toString(advanced.explosionDynamicIntensity()));
        p.setProperty("shockwaveVisualIntensity", Float.toString(advanced.shockwaveVisualIntensity()));
        p.setProperty("debrisIntensity", Float.toString(advanced.debrisIntensity()));
        p.setProperty("smokeIntensity", Float.toString(advanced.smokeIntensity()));
        p.setProperty("soundIntensity", Float.toString(advanced.soundIntensity()));
        p.setProperty("cameraShakeIntensity", Float.toString(advanced.cameraShakeIntensity()));
        p.setProperty("concussionIntensity", Float.toString(advanced.concussionIntensity()));
        p.setProperty("concussionDurationScale", Float.toString(advanced.concussionDurationScale()));
        p.setProperty("explosionSmokeMultiplier", Float.toString(advanced.explosionSmokeMultiplier()));
        p.setProperty("explosionSmokeLifetimeMultiplier", Float.toString(advanced.explosionSmokeLifetimeMultiplier()));
        p.setProperty("collapseDustMultiplier", Float.toString(advanced.collapseDustMultiplier()));
        p.setProperty("collapseDustLifetimeMultiplier", Float.toString(advanced.collapseDustLifetimeMultiplier()));
        p.setProperty("sandDustMultiplier", Float.toString(advanced.sandDustMultiplier()));
        p.setProperty("concussionDurationMultiplier", Float.toString(advanced.concussionDurationMultiplier()));
        p.setProperty("earRingingDurationMultiplier", Float.toString(advanced.earRingingDurationMultiplier()));
        p.setProperty("maxConcussionDurationSeconds", Integer.toString(advanced.maxConcussionDurationSeconds()));
        p.setProperty("maxEarRingingDurationSeconds", Integer.toString(advanced.maxEarRingingDurationSeconds()));
        p.setProperty("maxActiveBlastWaves", Integer.toString(advanced.maxActiveBlastWaves()));
        p.setProperty("maxDebrisPerExplosion", Integer.toString(advanced.maxDebrisPerExplosion()));
        p.setProperty("maxParticlesPerExplosion", Integer.toString(advanced.maxParticlesPerExplosion()));
        p.setProperty("tntClusterRadius", Float.toString(advanced.tntClusterRadius()));
        p.setProperty("tntClusterPowerScale", Float.toString(advanced.tntClusterPowerScale()));
        p.setProperty("maxMergedTntPower", Float.toString(advanced.maxMergedTntPower()));
        p.setProperty("maxMergedTnt", Integer.toString(advanced.maxMergedTnt()));
        p.setProperty("maxCollapseChainDepth", Integer.toString(advanced.maxCollapseChainDepth()));
        p.setProperty("maxCollapseBlocks", Integer.toString(advanced.maxCollapseBlocks()));
        p.setProperty("maxCollapseRadius", Integer.toString(advanced.maxCollapseRadius()));
        p.setProperty("debugMode", Boolean.toString(config.debugMode()));
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
            boolean russian = preferredLanguage.startsWith("ru");
            try (BufferedWriter output = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                output.write(russian
                        ? "# Zenvofen Core — настройки. Изменяйте файл при остановленной игре.\n"
                        : "# Zenvofen Core configuration. Edit while the game is stopped.\n");
                output.write(russian
                        ? "# Технические ключи одинаковы на всех языках; пояснения выбраны по языку Minecraft.\n\n"
                        : "# Technical keys stay identical in every language; descriptions follow the Minecraft language.\n\n");
                String lastSection = "";
                ArrayList<String> keys = new ArrayList<>(p.stringPropertyNames());
                keys.sort(Comparator.comparingInt(ZenvofenConfigIO::sectionOrder).thenComparing(key -> key));
                for (String key : keys) {
                    String section = section(key, russian);
                    if (!section.equals(lastSection)) {
                        output.write("\n# === " + section + " ===\n");
                        lastSection = section;
                    }
                    output.write("# " + description(key, russian) + "\n");
                    output.write(key + "=" + p.getProperty(key) + "\n");
                }
            }
        } catch (IOException exception) {
            warningSink.accept("Cannot write " + path + ": " + exception.getMessage());
        }
    }

    private static boolean bool(Properties p, String key, boolean fallback) {
        return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback)));
    }

    private static int integer(Properties p, String key, int fallback, int min, int max, Consumer<String> warningSink) {
        try {
            int value = Integer.parseInt(p.getProperty(key, Integer.toString(fallback)));
            return Math.max(min, Math.min(max, value));
        } catch (NumberFormatException exception) {
            warningSink.accept("Invalid integer for " + key + "; using " + fallback);
            return fallback;
        }
    }

    private static float decimal(Properties p, String key, float fallback, float min, float max, Consumer<String> warningSink) {
        try {
            float value = Float.parseFloat(p.getProperty(key, Float.toString(fallback)));
            return Math.max(min, Math.min(max, value));
        } catch (NumberFormatException exception) {
            warningSink.accept("Invalid decimal for " + key + "; using " + fallback);
            return fallback;
        }
    }

    private static AdvancedEffectsConfig advanced(Properties p, AdvancedEffectsConfig defaults, int configVersion, Consumer<String> warningSink) {
        return new AdvancedEffectsConfig(
                bool(p, "enableCustomExplosionSounds", defaults.enableCustomExplosionSounds()),
                bool(p, "replaceVanillaExplosionSounds", defaults.replaceVanillaExplosionSounds()),
                bool(p, "enableShockwaveDistortion", defaults.enableShockwaveDistortion()),
                bool(p, "enableDynamicShockwavePhysics", defaults.enableDynamicShockwavePhysics()),
                bool(p, "enableMaterialDust", defaults.enableMaterialDust()),
                bool(p, "enableSmokeColumns", defaults.enableSmokeColumns()),
                bool(p, "enableSuperbWarfareCompat", defaults.enableSuperbWarfareCompat()),
                bool(p, "enableTaczCompat", defaults.enableTaczCompat()),
                bool(p, "enableGenericModdedExplosionCompat", defaults.enableGenericModdedExplosionCompat()),
                bool(p, "enableTntClusterMerging", defaults.enableTntClusterMerging()),
                bool(p, "enableConcussionEffects", defaults.enableConcussionEffects()),
                bool(p, "enableConcussionBlur", defaults.enableConcussionBlur()),
                bool(p, "enableHeartbeat", defaults.enableHeartbeat()),
                decimal(p, "explosionDynamicIntensity", defaults.explosionDynamicIntensity(), 0.0f, 4.0f, warningSink),
                decimal(p, "shockwaveVisualIntensity", defaults.shockwaveVisualIntensity(), 0.0f, 4.0f, warningSink),
                decimal(p, "debrisIntensity", defaults.debrisIntensity(), 0.0f, 4.0f, warningSink),
                configVersion < 4 ? defaults.smokeIntensity()
                        : decimal(p, "smokeIntensity", defaults.smokeIntensity(), 0.0f, 4.0f, warningSink),
                decimal(p, "soundIntensity", defaults.soundIntensity(), 0.0f, 4.0f, warningSink),
                decimal(p, "cameraShakeIntensity", defaults.cameraShakeIntensity(), 0.0f, 4.0f, warningSink),
                decimal(p, "concussionIntensity", defaults.concussionIntensity(), 0.0f, 3.0f, warningSink),
                decimal(p, "concussionDurationScale", defaults.concussionDurationScale(), 0.25f, 3.0f, warningSink),
                configVersion < 4 ? defaults.explosionSmokeMultiplier()
                        : decimal(p, "explosionSmokeMultiplier", defaults.explosionSmokeMultiplier(), 0.25f, 5.0f, warningSink),
                configVersion < 4 ? defaults.explosionSmokeLifetimeMultiplier()
                        : decimal(p, "explosionSmokeLifetimeMultiplier", defaults.explosionSmokeLifetimeMultiplier(), 0.25f, 5.0f, warningSink),
                decimal(p, "collapseDustMultiplier", defaults.collapseDustMultiplier(), 0.25f, 6.0f, warningSink),
                decimal(p, "collapseDustLifetimeMultiplier", defaults.collapseDustLifetimeMultiplier(), 0.25f, 5.0f, warningSink),
                configVersion < 4 ? defaults.sandDustMultiplier()
                        : decimal(p, "sandDustMultiplier", defaults.sandDustMultiplier(), 0.25f, 6.0f, warningSink),
                configVersion < 4 ? defaults.concussionDurationMultiplier()
                        : decimal(p, "concussionDurationMultiplier", defaults.concussionDurationMultiplier(), 0.25f, 4.0f, warningSink),
                configVersion < 4 ? defaults.earRingingDurationMultiplier()
                        : decimal(p, "earRingingDurationMultiplier", defaults.earRingingDurationMultiplier(), 0.25f, 4.0f, warningSink),
                configVersion < 4 ? defaults.maxConcussionDurationSeconds()
                        : integer(p, "maxConcussionDurationSeconds", defaults.maxConcussionDurationSeconds(), 1, 60, warningSink),
                configVersion < 4 ? defaults.maxEarRingingDurationSeconds()
                        : integer(p, "maxEarRingingDurationSeconds", defaults.maxEarRingingDurationSeconds(), 1, 60, warningSink),
                integer(p, "maxActiveBlastWaves", defaults.maxActiveBlastWaves(), 1, 64, warningSink),
                integer(p, "maxDebrisPerExplosion", defaults.maxDebrisPerExplosion(), 0, 2000, warningSink),
                integer(p, "maxParticlesPerExplosion", defaults.maxParticlesPerExplosion(), 32, 20000, warningSink),
                decimal(p, "tntClusterRadius", defaults.tntClusterRadius(), 2.0f, 24.0f, warningSink),
                decimal(p, "tntClusterPowerScale", defaults.tntClusterPowerScale(), 0.1f, 1.5f, warningSink),
                decimal(p, "maxMergedTntPower", defaults.maxMergedTntPower(), 4.0f, 30.0f, warningSink),
                integer(p, "maxMergedTnt", defaults.maxMergedTnt(), 2, 128, warningSink),
                integer(p, "maxCollapseChainDepth", defaults.maxCollapseChainDepth(), 0, 8, warningSink),
                integer(p, "maxCollapseBlocks", defaults.maxCollapseBlocks(), 16, 5000, warningSink),
                integer(p, "maxCollapseRadius", defaults.maxCollapseRadius(), 8, 96, warningSink));
    }

    private static String section(String key, boolean ru) {
        if (key.contains("Collapse") || key.contains("collapse") || key.contains("Structural")) {
            return ru ? "ОБРУШЕНИЯ" : "STRUCTURAL COLLAPSE";
        }
        if (key.contains("Smoke") || key.contains("smoke") || key.contains("Dust") || key.contains("dust") || key.contains("Fire")) {
            return ru ? "ДЫМ, ПЫЛЬ И ОГОНЬ" : "SMOKE, DUST AND FIRE";
        }
        if (key.contains("Concussion") || key.contains("concussion") || key.contains("Ringing") || key.contains("Heartbeat")) {
            return ru ? "КОНТУЗИЯ И СЛУХ" : "CONCUSSION AND HEARING";
        }
        if (key.contains("Tnt") || key.contains("TNT") || key.contains("Merged")) {
            return ru ? "ОБЪЕДИНЕНИЕ TNT" : "TNT CLUSTERS";
        }
        if (key.contains("Sound") || key.contains("sound") || key.contains("Distance")) {
            return ru ? "ЗВУК И ДАЛЬНОСТЬ" : "SOUND AND DISTANCE";
        }
        if (key.contains("Compat") || key.contains("compat")) {
            return ru ? "СОВМЕСТИМОСТЬ" : "COMPATIBILITY";
        }
        return ru ? "ОСНОВНЫЕ НАСТРОЙКИ" : "GENERAL";
    }

    private static int sectionOrder(String key) {
        if (key.contains("Collapse") || key.contains("collapse") || key.contains("Structural")) {
            return 1;
        }
        if (key.contains("Smoke") || key.contains("smoke") || key.contains("Dust") || key.contains("dust") || key.contains("Fire")) {
            return 2;
        }
        if (key.contains("Concussion") || key.contains("concussion") || key.contains("Ringing") || key.contains("Heartbeat")) {
            return 3;
        }
        if (key.contains("Tnt") || key.contains("TNT") || key.contains("Merged")) {
            return 4;
        }
        if (key.contains("Sound") || key.contains("sound") || key.contains("Distance")) {
            return 5;
        }
        if (key.contains("Compat") || key.contains("compat")) {
            return 6;
        }
        return 0;
    }

    private static String description(String key, boolean ru) {
        if (!ru) {
            return switch (key) {
                case "configVersion" -> "Config format version; do not edit unless you know the migration format.";
                case "physicsMode" -> "Explosion simulation mode: VISUAL_ONLY, HYBRID or FULL_PROPAGATION.";
                case "realismMode" -> "Damage and effects profile: ARCADE, CINEMATIC, REALISTIC or BRUTAL_REALISTIC.";
                case "performancePreset" -> "Safety budget: POTATO, BALANCED, ULTRA or INSANE.";
                case "compatibilityMode" -> "Mod compatibility policy: SAFE, ENHANCED or FULL_OVERRIDE.";
                case "enableShockwave" -> "Render and apply the travelling pressure wave.";
                case "enableGlassShattering" -> "Allow pressure to shatter glass with a breaking sound.";
                case "enableDoorBlast" -> "Allow pressure to blow open or break doors, gates and trapdoors.";
                case "enableDebris" -> "Create bounded physical falling-block debris.";
                case "enableSmoke" -> "Enable the dense layered explosion smoke plume.";
                case "enableFireFragments" -> "Render hot fire fragments and play the fire aftermath.";
                case "enableSoundDelay" -> "Delay blast audio by distance using the speed of sound.";
                case "enableCameraShake" -> "Apply distance-scaled camera shake.";
                case "enableEarRinging" -> "Enable persistent tinnitus after a strong nearby blast.";
                case "allowBlockDestructionByWave" -> "Allow the simulated pressure front to destroy blocks.";
                case "enableStructuralCollapse" -> "Enable server-authoritative progressive structural collapse (off by default).";
                case "structuralCollapseDebug" -> "Show support graph and write structural diagnostics.";
                case "allowEntityDamageModification" -> "Allow Zenvofen Core to modify entity damage in addition to impulse.";
                case "blastSimulationDistance" -> "Maximum server distance used by pressure propagation.";
                case "explosionSmokeMultiplier" -> "Explosion smoke density multiplier.";
                case "explosionSmokeLifetimeMultiplier" -> "How long ordinary explosion smoke remains visible.";
                case "sandDustMultiplier" -> "Density of the separate beige sand fog.";
                case "collapseDustMultiplier" -> "Density of grey/black structural collapse dust.";
                case "collapseDustLifetimeMultiplier" -> "How long structural collapse dust remains visible.";
                case "concussionDurationMultiplier" -> "Concussion duration multiplier.";
                case "earRingingDurationMultiplier" -> "Tinnitus duration and persistence multiplier.";
                case "maxConcussionDurationSeconds" -> "Hard cap for one concussion in seconds.";
                case "maxEarRingingDurationSeconds" -> "Hard cap for one tinnitus effect in seconds.";
                case "visualEffectDistance" -> "Visual packet distance; powerful blast audio may travel farther dynamically.";
                case "allowFireSpread" -> "Allow hot explosions to place real fire blocks.";
                case "maxCollapseBlocks" -> "Configured block cap before the performance preset cap is applied.";
                case "maxCollapseRadius" -> "Maximum radius of one support analysis.";
                case "maxCollapseChainDepth" -> "Maximum number of secondary progressive collapses.";
                case "enableCustomExplosionSounds" -> "Use the layered Zenvofen Core explosion sound set.";
                case "replaceVanillaExplosionSounds" -> "Replace the vanilla boom when the custom sound set is active.";
                case "enableShockwaveDistortion" -> "Enable the visible expanding pressure-ring distortion.";
                case "enableDynamicShockwavePhysics" -> "Apply directional pressure impulse to entities and debris.";
                case "enableMaterialDust" -> "Color impact dust from the destroyed material.";
                case "enableSmokeColumns" -> "Build a rising turbulent smoke column after the flash.";
                case "enableSuperbWarfareCompat" -> "Enable Superb Warfare explosion detection.";
                case "enableTaczCompat" -> "Enable TaCZ explosion detection.";
                case "enableGenericModdedExplosionCompat" -> "Process other mods that use Minecraft's explosion pipeline.";
                case "enableTntClusterMerging" -> "Merge nearby primed TNT into one bounded blast.";
                case "enableConcussionEffects" -> "Enable visual and audio concussion after strong blasts.";
                case "enableConcussionBlur" -> "Enable subtle post-blast blur and FOV narrowing.";
                case "enableHeartbeat" -> "Play heartbeat during a strong concussion.";
                case "explosionDynamicIntensity" -> "Overall movement and burst dynamics multiplier.";
                case "shockwaveVisualIntensity" -> "Density of the visible pressure wave.";
                case "debrisIntensity" -> "Visual debris and spark density multiplier.";
                case "smokeIntensity" -> "Base density of the black smoke column.";
                case "soundIntensity" -> "Overall custom explosion sound volume multiplier.";
                case "cameraShakeIntensity" -> "Camera shake strength multiplier.";
                case "concussionIntensity" -> "Strength of visual and audio concussion.";
                case "concussionDurationScale" -> "Legacy concussion duration scale retained for compatibility.";
                case "maxActiveBlastWaves" -> "Maximum simultaneously simulated pressure waves.";
                case "maxDebrisPerExplosion" -> "Configured physical debris cap before preset limits.";
                case "maxParticlesPerExplosion" -> "Configured particle budget before preset limits.";
                case "tntClusterRadius" -> "Radius used to collect nearby TNT into the same blast.";
                case "tntClusterPowerScale" -> "How quickly merged TNT increases blast power.";
                case "maxMergedTntPower" -> "Hard power cap for one merged TNT blast.";
                case "maxMergedTnt" -> "Maximum TNT entities consumed by one merged blast.";
                case "debugMode" -> "Write detailed pressure-wave diagnostics to the log.";
                default -> "Zenvofen Core setting: " + key + ".";
            };
        }
        return switch (key) {
            case "configVersion" -> "Версия формата конфига; не изменяйте без необходимости миграции.";
            case "physicsMode" -> "Режим симуляции: VISUAL_ONLY, HYBRID или FULL_PROPAGATION.";
            case "realismMode" -> "Профиль разрушений и эффектов: ARCADE, CINEMATIC, REALISTIC или BRUTAL_REALISTIC.";
            case "performancePreset" -> "Профиль лимитов: POTATO, BALANCED, ULTRA или INSANE.";
            case "compatibilityMode" -> "Режим совместимости с модами: SAFE, ENHANCED или FULL_OVERRIDE.";
            case "enableShockwave" -> "Отображать и применять распространяющуюся ударную волну.";
            case "enableGlassShattering" -> "Разрешить ударной волне разбивать стёкла со звуком.";
            case "enableDoorBlast" -> "Разрешить выбивание дверей, калиток и люков ударной волной.";
            case "enableDebris" -> "Создавать ограниченное число физических падающих обломков.";
            case "enableSmoke" -> "Включить плотный многослойный столб дыма после взрыва.";
            case "enableFireFragments" -> "Показывать горячие осколки и эффект горения после взрыва.";
            case "enableSoundDelay" -> "Задерживать звук по расстоянию с учётом скорости звука.";
            case "enableCameraShake" -> "Включить тряску камеры, зависящую от расстояния.";
            case "enableEarRinging" -> "Включить длительный писк в ушах после сильного близкого взрыва.";
            case "allowBlockDestructionByWave" -> "Разрешить рассчитанной ударной волне разрушать блоки.";
            case "enableStructuralCollapse" -> "Включить серверное поэтапное обрушение конструкций (по умолчанию выключено).";
            case "structuralCollapseDebug" -> "Показывать граф опор и записывать диагностику конструкций.";
            case "allowEntityDamageModification" -> "Разрешить моду менять урон сущностям дополнительно к отбрасыванию.";
            case "blastSimulationDistance" -> "Максимальная серверная дальность расчёта ударной волны.";
            case "explosionSmokeMultiplier" -> "Множитель плотности дыма обычного взрыва.";
            case "explosionSmokeLifetimeMultiplier" -> "Продолжительность дыма после обычного взрыва.";
            case "sandDustMultiplier" -> "Плотность отдельного бежевого песчаного тумана.";
            case "collapseDustMultiplier" -> "Плотность серо-чёрной пыли при обрушениях.";
            case "collapseDustLifetimeMultiplier" -> "Продолжительность пыли после обрушения конструкции.";
            case "concussionDurationMultiplier" -> "Множитель длительности контузии.";
            case "earRingingDurationMultiplier" -> "Множитель длительности и настойчивости писка в ушах.";
            case "maxConcussionDurationSeconds" -> "Максимальная длительность одной контузии в секундах.";
            case "maxEarRingingDurationSeconds" -> "Максимальная длительность одного писка в ушах в секундах.";
            case "visualEffectDistance" -> "Дальность пакетов эффектов; звук мощного взрыва динамически распространяется дальше.";
            case "allowFireSpread" -> "Разрешить горячим взрывам устанавливать настоящие блоки огня.";
            case "maxCollapseBlocks" -> "Лимит блоков до дополнительного ограничения выбранного профиля производительности.";
            case "maxCollapseRadius" -> "Максимальный радиус одного анализа опор.";
            case "maxCollapseChainDepth" -> "Максимальная глубина цепочки вторичных обрушений.";
            case "enableCustomExplosionSounds" -> "Использовать многослойный набор звуков Zenvofen Core.";
            case "replaceVanillaExplosionSounds" -> "Заменять стандартный звук взрыва при включённых звуках мода.";
            case "enableShockwaveDistortion" -> "Показывать расширяющееся визуальное кольцо давления.";
            case "enableDynamicShockwavePhysics" -> "Применять направленный импульс к сущностям и обломкам.";
            case "enableMaterialDust" -> "Окрашивать пыль в зависимости от разрушенного материала.";
            case "enableSmokeColumns" -> "Формировать поднимающийся турбулентный столб дыма.";
            case "enableSuperbWarfareCompat" -> "Включить распознавание взрывов Superb Warfare.";
            case "enableTaczCompat" -> "Включить распознавание взрывов TaCZ.";
            case "enableGenericModdedExplosionCompat" -> "Обрабатывать другие моды через стандартную систему взрывов Minecraft.";
            case "enableTntClusterMerging" -> "Объединять соседние зажжённые TNT в один ограниченный взрыв.";
            case "enableConcussionEffects" -> "Включить визуальную и звуковую контузию после мощных взрывов.";
            case "enableConcussionBlur" -> "Включить лёгкое размытие и сужение поля зрения при контузии.";
            case "enableHeartbeat" -> "Воспроизводить сердцебиение при сильной контузии.";
            case "explosionDynamicIntensity" -> "Общий множитель динамики движения и вспышки.";
            case "shockwaveVisualIntensity" -> "Плотность визуального кольца ударной волны.";
            case "debrisIntensity" -> "Множитель количества визуальных обломков и искр.";
            case "smokeIntensity" -> "Базовая плотность чёрного столба дыма.";
            case "soundIntensity" -> "Общий множитель громкости звуков взрыва мода.";
            case "cameraShakeIntensity" -> "Множитель силы тряски камеры.";
            case "concussionIntensity" -> "Сила визуальной и звуковой контузии.";
            case "concussionDurationScale" -> "Старый множитель длительности контузии для совместимости конфигов.";
            case "maxActiveBlastWaves" -> "Максимум одновременно рассчитываемых ударных волн.";
            case "maxDebrisPerExplosion" -> "Лимит физических обломков до ограничения профиля производительности.";
            case "maxParticlesPerExplosion" -> "Лимит частиц до ограничения профиля производительности.";
            case "tntClusterRadius" -> "Радиус сбора соседних TNT в один взрыв.";
            case "tntClusterPowerScale" -> "Скорость роста мощности при объединении TNT.";
            case "maxMergedTntPower" -> "Жёсткий предел мощности объединённого взрыва TNT.";
            case "maxMergedTnt" -> "Максимум сущностей TNT, поглощаемых одним объединённым взрывом.";
            case "debugMode" -> "Записывать подробную диагностику ударной волны в журнал.";
            default -> "Настройка Zenvofen Core: " + key + ".";
        };
    }

    private static <E extends Enum<E>> E enumValue(Properties p, String key, Class<E> type, E fallback, Consumer<String> warningSink) {
        try {
            return Enum.valueOf(type, p.getProperty(key, fallback.name()).trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            warningSink.accept("Invalid value for " + key + "; using " + fallback);
            return fallback;
        }
    }
}
