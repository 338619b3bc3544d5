/*
 * Registers the operator-only /zenvofen command tree with Brigadier and routes each subcommand to
 * a handler that reads or changes ZenvofenCore state. Config-changing handlers pass
 * ZenvofenCore.updateConfig a function that derives the new config from the current one.
 * Mode-style arguments are parsed by upper-casing the word and matching it against an enum. The
 * inspection and test-blast handlers need a player source and aim at the point eight blocks along
 * the player's look vector. Every handler returns 1 on success and 0 on failure, and reports back
 * through translatable chat messages.
 */
package com.zenvofen.core.neoforge;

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

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class NeoForgeZenvofenCommands {
    private NeoForgeZenvofenCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check on the root literal covers every subcommand below it; level 2 is
        // the usual operator level. Argument suggestions list enum names in lower case, and the
        // handlers upper-case the word again before matching.
        dispatcher.register(Commands.literal("zenvofen")
            .requires(source -> source.hasPermission(2))
            .then(Commands.literal("info").executes(context -> info(context.getSource())))
            .then(Commands.literal("reload").executes(context -> reload(context.getSource())))
            .then(Commands.literal("clearwaves").executes(context -> clear(context.getSource())))
            .then(Commands.literal("debug")
                .then(Commands.literal("on").executes(context -> debug(context.getSource(), true)))
                .then(Commands.literal("off").executes(context -> debug(context.getSource(), false))))
            .then(Commands.literal("collapse")
                .then(Commands.literal("on").executes(context -> collapseEnabled(context.getSource(), true)))
                .then(Commands.literal("off").executes(context -> collapseEnabled(context.getSource(), false)))
                .then(Commands.literal("debug")
                    .then(Commands.literal("on").executes(context -> collapseDebug(context.getSource(), true)))
                    .then(Commands.literal("off").executes(context -> collapseDebug(context.getSource(), false))))
                .then(Commands.literal("scan").executes(context -> collapseInspect(context.getSource(), false, false)))
                .then(Commands.literal("stress").executes(context -> collapseInspect(context.getSource(), false, true)))
                .then(Commands.literal("preview").executes(context -> collapseInspect(context.getSource(), true, true))))
            .then(Commands.literal("mode")
                .then(Commands.argument("mode", StringArgumentType.word())
                    .suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(PhysicsMode.values()).map(v -> v.name().toLowerCase(Locale.ROOT)), builder))
                    .executes(context -> mode(context.getSource(), StringArgumentType.getString(context, "mode")))))
            .then(Commands.literal("compatibility")
                .then(Commands.argument("mode", StringArgumentType.word())
                    .suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(CompatibilityMode.values()).map(v -> v.name().toLowerCase(Locale.ROOT)), builder))
                    .executes(context -> compatibility(context.getSource(), StringArgumentType.getString(context, "mode")))))
            .then(Commands.literal("profile")
                .then(Commands.literal("set").then(profileArgument()))
                .then(profileArgument()))
            .then(Commands.literal("test")
                .then(test("tnt", ExplosionType.TNT, 4.0F))
                .then(test("grenade", ExplosionType.GRENADE, 3.0F))
                .then(test("rocket", ExplosionType.ROCKET, 6.0F))
                .then(test("bomb", ExplosionType.BOMB, 10.0F))
                .then(test("thermobaric", ExplosionType.THERMOBARIC, 12.0F))
                .then(test("superb_rocket", ExplosionType.SUPERB_WARFARE_ROCKET, 7.0F))
                .then(test("superb_artillery", ExplosionType.SUPERB_WARFARE_ARTILLERY, 9.0F))));
    }

    /**
     * This argument is shared by both "profile set <name>" and "profile <name>", so the two
     * spellings behave the same.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> profileArgument() {
        return Commands.argument("profile", StringArgumentType.word())
            .suggests((context, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(RealismMode.values()).map(v -> v.name().toLowerCase(Locale.ROOT)), builder))
            .executes(context -> profile(context.getSource(), StringArgumentType.getString(context, "profile")));
    }

    /**
     * Each test literal binds a fixed explosion type and power; for example, "test tnt" fires
     * ExplosionType.TNT at power 4.0.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> test(String name, ExplosionType type, float power) {
        return Commands.literal(name).executes(context -> testBlast(context.getSource(), type, power));
    }

    /**
     * Reports the physics, realism, compatibility and performance settings, plus the number of
     * waves the blast engine currently has active.
     */
    private static int info(CommandSourceStack source) {
        ZenvofenConfig c = ZenvofenCore.config();
        source.sendSuccess(() -> Component.translatable("zenvofen.command.info",
            c.physicsMode(), c.realismMode(), c.compatibilityMode(), c.performancePreset(),
            ZenvofenCore.blastEngine().activeWaveCount()), false);
        return 1;
    }

    /**
     * The false flag passed to sendSuccess keeps this confirmation from being broadcast to other
     * operators, so only the caller sees it.
     */
    private static int clear(CommandSourceStack source) {
        ZenvofenCore.blastEngine().clear();
        source.sendSuccess(() -> Component.translatable("zenvofen.command.waves_cleared"), false);
        return 1;
    }

    /**
     * Reload feedback passes true, so it is also broadcast to other operators. The collapse toggle
     * and the mode, profile and compatibility changes do the same.
     */
    private static int reload(CommandSourceStack source) {
        ZenvofenCore.reloadConfig();
        source.sendSuccess(() -> Component.translatable("zenvofen.command.config_reloaded"), true);
        return 1;
    }

    /**
     * Debug toggles, like the collapse debug toggle, are echoed only to the caller.
     */
    private static int debug(CommandSourceStack source, boolean enabled) {
        ZenvofenCore.updateConfig(config -> config.withDebugMode(enabled));
        source.sendSuccess(() -> Component.translatable("zenvofen.command.debug", enabled), false);
        return 1;
    }

    private static int collapseEnabled(CommandSourceStack source, boolean enabled) {
        ZenvofenCore.updateConfig(config -> config.withStructuralCollapse(enabled));
        source.sendSuccess(() -> Component.translatable("zenvofen.command.collapse_enabled", enabled), true);
        return 1;
    }

    private static int collapseDebug(CommandSourceStack source, boolean enabled) {
        ZenvofenCore.updateConfig(config -> config.withStructuralCollapseDebug(enabled));
        source.sendSuccess(() -> Component.translatable("zenvofen.command.collapse_debug", enabled), false);
        return 1;
    }

    /**
     * The preview flag is passed through to inspect, while detailed only chooses between the
     * stress and scan message keys. So "scan" and "stress" differ only in that key, and "preview"
     * sets both flags.
     */
    private static int collapseInspect(CommandSourceStack source, boolean preview, boolean detailed) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            // The target is the eye position plus the unit look vector scaled by eight, which is
            // eight blocks straight ahead.
            var target = player.getEyePosition().add(player.getLookAngle().scale(8.0));
            // Math.floor rather than an int cast maps negative coordinates to the cell that
            // contains them; for example, x = -0.5 becomes -1, where a cast would give 0.
            var inspection = ZenvofenCore.structuralCollapseSystem().inspect(source.getLevel(), new CellPos((int) Math.floor(target.x), (int) Math.floor(target.y), (int) Math.floor(target.z)), preview);
            // Mass and support ratio are formatted with Locale.ROOT so the decimal separator is
            // always a point; for example, 12.345 shows as 12.3, and a ratio of 0.5 as 0.500.
            source.sendSuccess(() -> Component.translatable(detailed ? "zenvofen.command.collapse_stress" : "zenvofen.command.collapse_scan",
                inspection.profile(), inspection.candidate(), inspection.blocks(),
                String.format(Locale.ROOT, "%.1f", inspection.mass()),
                String.format(Locale.ROOT, "%.3f", inspection.supportRatio()),
                inspection.supportContacts(), inspection.budgetLimited()), false);
            return 1;
        } catch (Exception exception) {
            source.sendFailure(Component.translatable("zenvofen.command.player_required"));
            return 0;
        }
    }

    private static int mode(CommandSourceStack source, String raw) {
        try {
            // Upper-casing with Locale.ROOT keeps matching independent of the server locale.
            // valueOf throws IllegalArgumentException for an unknown name, which becomes the
            // unknown-mode failure before updateConfig runs, so the config is left unchanged.
            PhysicsMode value = PhysicsMode.valueOf(raw.toUpperCase(Locale.ROOT));
            ZenvofenCore.updateConfig(config -> config.withPhysicsMode(value));
            source.sendSuccess(() -> Component.translatable("zenvofen.command.physics_mode", value), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.translatable("zenvofen.command.unknown_physics_mode", raw));
            return 0;
        }
    }

    private static int profile(CommandSourceStack source, String raw) {
        try {
            // This uses the same parse-then-update steps as mode, matched against RealismMode; the
            // config changes only after valueOf succeeds.
            RealismMode value = RealismMode.valueOf(raw.toUpperCase(Locale.ROOT));
            ZenvofenCore.updateConfig(config -> config.withRealismMode(value));
            source.sendSuccess(() -> Component.translatable("zenvofen.command.realism_profile", value), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.translatable("zenvofen.command.unknown_realism_profile", raw));
            return 0;
        }
    }

    private static int compatibility(CommandSourceStack source, String raw) {
        try {
            // This uses the same steps for CompatibilityMode; an unknown word returns 0 and
            // changes nothing.
            CompatibilityMode value = CompatibilityMode.valueOf(raw.toUpperCase(Locale.ROOT));
            ZenvofenCore.updateConfig(config -> config.withCompatibilityMode(value));
            source.sendSuccess(() -> Component.translatable("zenvofen.command.compatibility_mode", value), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.translatable("zenvofen.command.unknown_compatibility_mode", raw));
            return 0;
        }
    }

    /**
     * Fires a vanilla explosion at the aimed point, attributed to the player and using TNT block
     * interaction; no success message is sent.
     */
    private static int testBlast(CommandSourceStack source, ExplosionType type, float power) {
        try {
            ServerPlayer player = source.getPlayerOrException();
            var pos = player.getEyePosition().add(player.getLookAngle().scale(8.0));
            // The explode call runs as a callback of CompatRegistry.withTestOverride, which is
            // given the chosen ExplosionType; the power comes from the test literal.
            CompatRegistry.withTestOverride(type, () -> source.getLevel().explode(player, pos.x, pos.y, pos.z, power, Level.ExplosionInteraction.TNT));
            return 1;
        } catch (Exception exception) {
            source.sendFailure(Component.translatable("zenvofen.command.player_required"));
            return 0;
        }
    }
}
