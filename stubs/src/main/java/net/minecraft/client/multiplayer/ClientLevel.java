// Stand-in for Minecraft 1.21.1 (Mojang names): the client's level: it shows the server level's blocks, plays local sounds and adds particles.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import standin.launch.Transcript;
import standin.world.Assets;

public class ClientLevel extends Level {
    private final Minecraft minecraft;

    /** The integrated client's view of the server level: the same blocks. */
    public ClientLevel(Minecraft minecraft, ServerLevel shown) {
        super(true, shown.blocks());
        this.minecraft = minecraft;
    }

    /** Counted under "client sounds"; a mod sound missing from its sounds.json is warned about. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        String id = sound.getLocation().toString();
        if (!Assets.hasSound(id)) {
            Transcript.print("[warn] Unable to play unknown soundEvent: " + id);
        }
        Transcript.count("client sounds", id);
    }

    /** Counted under "particles"; the particle engine creates it when a provider is registered for its type. */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Transcript.count("particles", String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType())));
        minecraft.particleEngine.createParticle(options, this, x, y, z, xd, yd, zd);
    }

    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        addParticle(options, x, y, z, xd, yd, zd);
    }

    public void tick() {
        gameTime++;
    }
}
