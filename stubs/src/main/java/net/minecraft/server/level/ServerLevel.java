// Stand-in for Minecraft 1.21.1 (Mojang names): the server level of the integrated game: players, ticking, sent sounds, particles and explosion packets.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import standin.launch.Transcript;
import standin.world.Assets;
import standin.world.Scene;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The scene: a stone floor at y 0, air elsewhere. */
    public ServerLevel() {
        super(false, null);
    }

    public List<ServerPlayer> players() { return players; }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        tickEntities();
    }

    /** Counted under "server sounds"; a mod sound missing from its sounds.json is warned about. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        String id = sound.getLocation().toString();
        if (!Assets.hasSound(id)) {
            Transcript.print("[warn] Unable to play unknown soundEvent: " + id);
        }
        Transcript.count("server sounds", id);
    }

    /**
     * Sends particles to the clients of players within 32 blocks: count 0 is one particle moving with the offsets
     * times speed; otherwise count particles spread by the offsets, moving at random times speed.
     */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer player : players) {
            if (player.client == null || player.distanceToSqr(x, y, z) > 32.0D * 32.0D) {
                continue;
            }
            sent++;
            var level = player.client.getLevel();
            if (count == 0) {
                level.addParticle(options, x, y, z, speed * xDist, speed * yDist, speed * zDist);
                continue;
            }
            for (int i = 0; i < count; i++) {
                level.addParticle(options, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                        random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
            }
        }
        return sent;
    }

    /** As Level.explode, then the explosion packet to every player within 64 blocks. */
    @Override
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = super.explode(source, x, y, z, radius, interaction);
        if (!explosion.interactsWithBlocks()) {
            explosion.clearToBlow();
        }
        for (ServerPlayer player : players) {
            if (player.client != null && player.distanceToSqr(x, y, z) < Scene.EXPLOSION_PACKET_RANGE * Scene.EXPLOSION_PACKET_RANGE) {
                player.client.handleExplosion(new ClientboundExplodePacket(x, y, z, radius, explosion.getToBlow(), explosion.interactsWithBlocks()));
            }
        }
        return explosion;
    }

    @Override
    public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
