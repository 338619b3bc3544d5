// Stand-in for Fabric Loader 0.16 with Fabric API: the integrated client game of a Fabric mod: entry points, API callbacks, one level, the console's commands and ticks.
package net.fabricmc.loader.impl;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import standin.launch.GameHost;
import standin.launch.ModInfo;
import standin.launch.Transcript;
import standin.launch.VanillaCommands;
import standin.world.Scene;

/** What Fabric Loader, Fabric API and the client do for a Fabric mod, in the order they do it; the world logic is the stand-in's. */
public final class StandInGame implements GameHost, VanillaCommands.World<class_2168> {
    private class_3218 server;
    private class_3222 player;
    private class_310 client;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public StandInGame() {
    }

    /** The mod's main entry points, then its client ones; then the world is opened and its server registers the commands. */
    @Override
    public void start(ModInfo mod) {
        FabricLoader.getInstance().addMod(mod.id());
        for (String name : mod.entrypoints().getOrDefault("main", List.of())) {
            ((ModInitializer) entrypoint(name)).onInitialize();
        }
        for (String name : mod.entrypoints().getOrDefault("client", List.of())) {
            ((ClientModInitializer) entrypoint(name)).onInitializeClient();
        }
        server = new class_3218();
        player = new class_3222(server, Scene.PLAYER_NAME);
        server.method_18207(player);
        client = new class_310();
        client.field_1687 = new class_638(client, server.blocks);
        client.field_1724 = new class_746(client.field_1687);
        player.client = client.method_1562();
        VanillaCommands.register(dispatcher, this);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25421);
    }

    /** Through the thread's context class loader: the game loader. */
    private static Object entrypoint(String name) {
        try {
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entry point " + name, e);
        }
    }

    /** As the player. */
    @Override
    public void command(String command) {
        execute(command, new class_2168(server, player, Scene.PLAYER_OP_LEVEL));
    }

    /** As the server console: no player, op level 4. */
    @Override
    public void consoleCommand(String command) {
        execute(command, new class_2168(server, null, Scene.PLAYER_OP_LEVEL));
    }

    /** A line that does not parse, or a command that throws, answers with a failure line. */
    private void execute(String command, class_2168 source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            Transcript.chat(e.getMessage());
        } catch (RuntimeException e) {
            Transcript.chat("An unexpected error occurred trying to execute that command: " + e);
        }
    }

    /** Server world tick and its end event, the client's end-of-tick event, one frame (camera, FOV, render), client particles. */
    @Override
    public void tick() {
        server.method_18765(() -> true);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(server);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.field_1773.method_3192(runsNormally -> 1.0F, true);
        client.field_1713.method_3057();
    }

    @Override
    public void language(String code) {
        client.field_1690.field_1883 = code;
    }

    @Override
    public boolean isBlock(String blockId) {
        return class_2246.state(blockId) != null;
    }

    @Override
    public boolean setBlock(int x, int y, int z, String blockId) {
        return server.method_8652(new class_2338(x, y, z), class_2246.state(blockId), 3);
    }

    /** minecraft:tnt primes TNT; any other id is a projectile of that type, registered on first use. */
    @Override
    public void summon(String entityId, double x, double y, double z, float power) {
        class_2960 id = class_2960.parse(entityId);
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        if (type == null) {
            type = class_2378.method_10230(class_7923.field_41177, id, new class_1299<>(0.25F, 0.25F, 0.0F));
        }
        class_1297 entity = type == class_1299.field_6063 ? new class_1541(server, x, y, z) : new Projectile(type, server, x, y, z, power);
        server.method_8649(entity);
    }

    @Override
    public double[] position(class_2168 source) {
        try {
            class_3222 at = source.method_9207();
            return new double[] {at.method_23317(), at.method_23318(), at.method_23321()};
        } catch (CommandSyntaxException e) {
            return new double[3];
        }
    }

    @Override
    public void tell(class_2168 source, String text) {
        Transcript.chat(text);
    }

    /** A summoned projectile: on its first tick it is gone and explodes where it is, itself the source. */
    private static final class Projectile extends class_1297 {
        private final float power;

        Projectile(class_1299<?> type, class_1937 level, double x, double y, double z, float power) {
            super(type, level);
            this.power = power;
            method_5814(x, y, z);
        }

        @Override
        public void method_5773() {
            method_31472();
            level.method_8437(this, method_23317(), method_23318(), method_23321(), power, class_1937.class_7867.field_40891);
        }
    }
}
