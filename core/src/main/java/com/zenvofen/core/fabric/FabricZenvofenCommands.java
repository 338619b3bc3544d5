/*
 * Registers the /zenvofen command tree and turns each subcommand into a read or update of the
 * shared ZenvofenCore config, blast engine or structural collapse system. The public register
 * hooks CommandRegistrationCallback, and the private register builds the tree on each dispatcher
 * the event hands over. The mode, compatibility and profile arguments are matched against enum
 * names. The test subcommands fire a real explosion in front of the player under a test override,
 * and the scan commands inspect a cell in front of the player. Handlers return 1 on success and 0
 * after sending an error message.
 */
package com.zenvofen.core.fabric;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.compat.CompatRegistry;
import com.zenvofen.core.config.CompatibilityMode;
import com.zenvofen.core.config.ZenvofenConfig;
import com.zenvofen.core.config.PhysicsMode;
import com.zenvofen.core.config.RealismMode;
import com.zenvofen.core.explosion.ExplosionType;
import com.zenvofen.core.util.CellPos;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.Arrays;
import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class FabricZenvofenCommands {
    private FabricZenvofenCommands() {
    }

    public static void register() {
        // registryAccess and environment are ignored, so the same tree is built whichever
        // environment the event fires in.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate sits on the root literal, so it gates every subcommand below it.
        // Suggestions offer enum names in lower case, and the handlers upper-case the word again
        // before calling valueOf.
        dispatcher.register(class_2170.method_9247("zenvofen")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("info").executes(context -> info(context.getSource())))
            .then(class_2170.method_9247("reload").executes(context -> reload(context.getSource())))
            .then(class_2170.method_9247("clearwaves").executes(context -> clear(context.getSource())))
            .then(class_2170.method_9247("debug")
                .then(class_2170.method_9247("on").executes(context -> debug(context.getSource(), true)))
                .then(class_2170.method_9247("off").executes(context -> debug(context.getSource(), false))))
            .then(class_2170.method_9247("collapse")
                .then(class_2170.method_9247("on").executes(context -> collapseEnabled(context.getSource(), true)))
                .then(class_2170.method_9247("off").executes(context -> collapseEnabled(context.getSource(), false)))
                .then(class_2170.method_9247("debug")
                    .then(class_2170.method_9247("on").executes(context -> collapseDebug(context.getSource(), true)))
                    .then(class_2170.method_9247("off").executes(context -> collapseDebug(context.getSource(), false))))
                .then(class_2170.method_9247("scan").executes(context -> collapseInspect(context.getSource(), false, false)))
                .then(class_2170.method_9247("stress").executes(context -> collapseInspect(context.getSource(), false, true)))
                .then(class_2170.method_9247("preview").executes(context -> collapseInspect(context.getSource(), true, true))))
            .then(class_2170.method_9247("mode")
                .then(class_2170.method_9244("mode", StringArgumentType.word())
                    .suggests((context, builder) -> class_2172.method_9264(Arrays.stream(PhysicsMode.values()).map(v -> v.name().toLowerCase(Locale.ROOT)), builder))
                    .executes(context -> mode(context.getSource(), StringArgumentType.getString(context, "mode")))))
            .then(class_2170.method_9247("compatibility")
                .then(class_2170.method_9244("mode", StringArgumentType.word())
                    .suggests((context, builder) -> class_2172.method_9264(Arrays.stream(CompatibilityMode.values()).map(v -> v.name().toLowerCase(Locale.ROOT)), builder))
                    .executes(context -> compatibility(context.getSource(), StringArgumentType.getString(context, "mode")))))
            .then(class_2170.method_9247("profile")
                .then(class_2170.method_9247("set").then(profileArgument()))
                .then(profileArgument()))
            .then(class_2170.method_9247("test")
                .then(test("tnt", ExplosionType.TNT, 4.0F))
                .then(test("grenade", ExplosionType.GRENADE, 3.0F))
                .then(test("rocket", ExplosionType.ROCKET, 6.0F))
                .then(test("bomb", ExplosionType.BOMB, 10.0F))
                .then(test("thermobaric", ExplosionType.THERMOBARIC, 12.0F))
                .then(test("superb_rocket", ExplosionType.SUPERB_WARFARE_ROCKET, 7.0F))
                .then(test("superb_artillery", ExplosionType.SUPERB_WARFARE_ARTILLERY, 9.0F))));
    }

    /**
     * This is called twice, once under "set" and once directly under "profile", so both forms take
     * the same word with the same suggestions and the same handler.
     */
    private static RequiredArgumentBuilder<class_2168, String> profileArgument() {
        return class_2170.method_9244("profile", StringArgumentType.word())
            .suggests((context, builder) -> class_2172.method_9264(Arrays.stream(RealismMode.values()).map(v -> v.name().toLowerCase(Locale.ROOT)), builder))
            .executes(context -> profile(context.getSource(), StringArgumentType.getString(context, "profile")));
    }

    private static LiteralArgumentBuilder<class_2168> test(String name, ExplosionType type, float power) {
        // Each literal captures its own type and power. For example, "rocket" fires
        // ExplosionType.ROCKET at power 6.0 and "thermobaric" fires THERMOBARIC at 12.0.
        return class_2170.method_9247(name).executes(context -> testBlast(context.getSource(), type, power));
    }

    private static int info(class_2168 source) {
        ZenvofenConfig c = ZenvofenCore.config();
        // The argument order must match the placeholders of zenvofen.command.info: physics mode,
        // realism mode, compatibility mode, performance preset, and then the engine's active wave
        // count.
        source.method_9226(() -> class_2561.method_43469("zenvofen.command.info",
            c.physicsMode(), c.realismMode(), c.compatibilityMode(), c.performancePreset(),
            ZenvofenCore.blastEngine().activeWaveCount()), false);
        return 1;
    }

    private static int clear(class_2168 source) {
        ZenvofenCore.blastEngine().clear();
        source.method_9226(() -> class_2561.method_43471("zenvofen.command.waves_cleared"), false);
        return 1;
    }

    private static int reload(class_2168 source) {
        ZenvofenCore.reloadConfig();
        source.method_9226(() -> class_2561.method_43471("zenvofen.command.config_reloaded"), true);
        return 1;
    }

    private static int debug(class_2168 source, boolean enabled) {
        // The config is changed through updateConfig with a function of the current config, so
        // only the debug flag differs in the result.
        ZenvofenCore.updateConfig(config -> config.withDebugMode(enabled));
        source.method_9226(() -> class_2561.method_43469("zenvofen.command.debug", enabled), false);
        return 1;
    }

    private static int collapseEnabled(class_2168 source, boolean enabled) {
        ZenvofenCore.updateConfig(config -> config.withStructuralCollapse(enabled));
        source.method_9226(() -> class_2561.method_43469("zenvofen.command.collapse_enabled", enabled), true);
        return 1;
    }

    private static int collapseDebug(class_2168 source, boolean enabled) {
        ZenvofenCore.updateConfig(config -> config.withStructuralCollapseDebug(enabled));
        source.method_9226(() -> class_2561.method_43469("zenvofen.command.collapse_debug", enabled), false);
        return 1;
    }

    /**
     * preview is passed on to inspect. detailed only chooses the stress message key over the scan
     * key, and both keys get the same arguments.
     */
    private static int collapseInspect(class_2168 source, boolean preview, boolean detailed) {
        try {
            class_3222 player = source.method_9207();
            // The target is the method_33571 point plus the method_5720 vector scaled by 8.
            var target = player.method_33571().method_1019(player.method_5720().method_1021(8.0));
            // Math.floor is applied before the int cast so that negative coordinates land in the
            // right cell. For example, x = -0.3 floors to -1, while a plain cast would give 0.
            var inspection = ZenvofenCore.structuralCollapseSystem().inspect(source.method_9225(), new CellPos((int) Math.floor(target.field_1352), (int) Math.floor(target.field_1351), (int) Math.floor(target.field_1350)), preview);
            // Locale.ROOT keeps the decimal separator a dot, so a support ratio of 0.5 prints as
            // "0.500" and a mass of 12.25 as "12.3" (rounded half-up).
            source.method_9226(() -> class_2561.method_43469(detailed ? "zenvofen.command.collapse_stress" : "zenvofen.command.collapse_scan",
                inspection.profile(), inspection.candidate(), inspection.blocks(),
                String.format(Locale.ROOT, "%.1f", inspection.mass()),
                String.format(Locale.ROOT, "%.3f", inspection.supportRatio()),
                inspection.supportContacts(), inspection.budgetLimited()), false);
            return 1;
        } catch (Exception exception) {
            source.method_9213(class_2561.method_43471("zenvofen.command.player_required"));
            return 0;
        }
    }

    private static int mode(class_2168 source, String raw) {
        try {
            // The word is upper-cased with Locale.ROOT, so "full_propagation" becomes
            // FULL_PROPAGATION whatever the server locale is. An unknown word makes valueOf throw
            // IllegalArgumentException before updateConfig is reached, which leaves the config
            // unchanged.
            PhysicsMode value = PhysicsMode.valueOf(raw.toUpperCase(Locale.ROOT));
            ZenvofenCore.updateConfig(config -> config.withPhysicsMode(value));
            source.method_9226(() -> class_2561.method_43469("zenvofen.command.physics_mode", value), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            // The word is echoed exactly as typed, not upper-cased.
            source.method_9213(class_2561.method_43469("zenvofen.command.unknown_physics_mode", raw));
            return 0;
        }
    }

    private static int profile(class_2168 source, String raw) {
        try {
            // The same name matching as mode applies: for example, "arcade" becomes
            // RealismMode.ARCADE, and a miss leaves the config untouched.
            RealismMode value = RealismMode.valueOf(raw.toUpperCase(Locale.ROOT));
            ZenvofenCore.updateConfig(config -> config.withRealismMode(value));
            source.method_9226(() -> class_2561.method_43469("zenvofen.command.realism_profile", value), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43469("zenvofen.command.unknown_realism_profile", raw));
            return 0;
        }
    }

    private static int compatibility(class_2168 source, String raw) {
        try {
            // The same name matching as mode applies, against the CompatibilityMode names.
            CompatibilityMode value = CompatibilityMode.valueOf(raw.toUpperCase(Locale.ROOT));
            ZenvofenCore.updateConfig(config -> config.withCompatibilityMode(value));
            source.method_9226(() -> class_2561.method_43469("zenvofen.command.compatibility_mode", value), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43469("zenvofen.command.unknown_compatibility_mode", raw));
            return 0;
        }
    }

    private static int testBlast(class_2168 source, ExplosionType type, float power) {
        try {
            class_3222 player = source.method_9207();
            // The blast point is found the same way as the collapseInspect target: method_33571
            // plus the method_5720 vector scaled by 8.
            var pos = player.method_33571().method_1019(player.method_5720().method_1021(8.0));
            // The explosion is created inside CompatRegistry.withTestOverride for the chosen type,
            // with the player as its source and the subcommand's power. If the source is not a
            // player, method_9207 throws first and no explosion is made.
            CompatRegistry.withTestOverride(type, () -> source.method_9225().method_8437(player, pos.field_1352, pos.field_1351, pos.field_1350, power, class_1937.class_7867.field_40891));
            return 1;
        } catch (Exception exception) {
            source.method_9213(class_2561.method_43471("zenvofen.command.player_required"));
            return 0;
        }
    }
}
