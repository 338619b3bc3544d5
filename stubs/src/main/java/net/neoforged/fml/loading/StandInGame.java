// Stand-in for NeoForge 21.1 (1.21.1): FML's integrated client game: the mod constructed, its subscribers and registration events, one level, the console's commands and ticks.
package net.neoforged.fml.loading;

import com.atsuishio.superbwarfare.entity.projectile.SummonedProjectile;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import standin.launch.GameHost;
import standin.launch.Launcher;
import standin.launch.ModInfo;
import standin.launch.VanillaCommands;
import standin.world.Scene;

import java.util.Arrays;

/** What FML and the client do for a NeoForge mod, in the order they do it; the world logic is the stand-in's. */
public final class StandInGame implements GameHost, VanillaCommands.World<CommandSourceStack> {
    private final IEventBus modBus = BusBuilder.builder().build();
    private Minecraft minecraft;
    private ServerLevel level;
    private ServerPlayer player;
    private Commands commands;

    public StandInGame() {
    }

    @Override
    public void start(ModInfo mod) {
        LoadingModList.get().addMod(mod.id());
        try {
            for (String name : Launcher.scan("Lnet/neoforged/fml/common/Mod;")) {
                Class<?> main = Class.forName(name, true, getClass().getClassLoader());
                if (main.getAnnotation(Mod.class).value().equals(mod.id())) {
                    main.getConstructor(IEventBus.class).newInstance(modBus);
                }
            }
            for (String name : Launcher.scan("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                Class<?> subscriber = Class.forName(name, false, getClass().getClassLoader());
                EventBusSubscriber info = subscriber.getAnnotation(EventBusSubscriber.class);
                if ((info.modid().isEmpty() || info.modid().equals(mod.id())) && Arrays.asList(info.value()).contains(FMLEnvironment.dist)) {
                    (info.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct mod " + mod.id(), e);
        }
        modBus.post(new RegisterEvent(Registries.PARTICLE_TYPE));
        modBus.post(new RegisterPayloadHandlersEvent());
        minecraft = new Minecraft();
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));

        level = new ServerLevel();
        player = new ServerPlayer(level, Scene.PLAYER_NAME, Scene.PLAYER_OP_LEVEL);
        player.setPos(Scene.PLAYER_X, Scene.PLAYER_Y, Scene.PLAYER_Z);
        player.setRot(Scene.PLAYER_YAW, Scene.PLAYER_PITCH);
        level.addNewPlayer(player);
        minecraft.level = new ClientLevel(minecraft, level);
        minecraft.player = new LocalPlayer(minecraft.level, Scene.PLAYER_NAME);
        minecraft.player.setPos(Scene.PLAYER_X, Scene.PLAYER_Y, Scene.PLAYER_Z);
        minecraft.player.setRot(Scene.PLAYER_YAW, Scene.PLAYER_PITCH);
        player.client = new ClientPacketListener(minecraft);

        commands = new Commands();
        VanillaCommands.register(commands.getDispatcher(), this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    @Override
    public void command(String command) {
        commands.performPrefixedCommand(player.createCommandSourceStack(), "/" + command);
    }

    /** As the server console: no player, op level 4. */
    @Override
    public void consoleCommand(String command) {
        commands.performPrefixedCommand(new CommandSourceStack(null, level, Scene.PLAYER_OP_LEVEL), "/" + command);
    }

    /** Server tick, its level-tick event, client tick and its event, one frame, client particles. */
    @Override
    public void tick() {
        level.tick(() -> true);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        minecraft.level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        minecraft.gameRenderer.render(DeltaTracker.ONE, true);
        minecraft.particleEngine.tick();
    }

    @Override
    public void language(String code) {
        minecraft.options.languageCode = code;
    }

    @Override
    public boolean isBlock(String blockId) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blockId)) != null;
    }

    @Override
    public boolean setBlock(int x, int y, int z, String blockId) {
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(blockId));
        return level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    @Override
    public void summon(String entityId, double x, double y, double z, float power) {
        Summons.summon(level, entityId, x, y, z, power);
    }

    @Override
    public double[] position(CommandSourceStack source) {
        ServerPlayer at = source.getPlayer();
        return at == null ? new double[3] : new double[] {at.getX(), at.getY(), at.getZ()};
    }

    @Override
    public void tell(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal(text), true);
    }

    /**
     * Apart from the host, so that loading the host loads none of the classes the mod's mixins target: Mixin takes
     * a configuration the mod adds while it is constructed only while no class has had mixins applied yet.
     */
    private static final class Summons {
        static void summon(ServerLevel level, String entityId, double x, double y, double z, float power) {
            ResourceLocation id = ResourceLocation.parse(entityId);
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            if (type == null) {
                type = new EntityType<>(entityId, 0.25F, 0.25F);
            }
            Entity entity = type == EntityType.TNT ? new PrimedTnt(level, x, y, z, null)
                    : id.getNamespace().equals("superbwarfare") ? new SummonedProjectile(type, level, x, y, z, power)
                    : new Projectile(type, level, x, y, z, power);
            level.addFreshEntity(entity);
        }
    }
}
