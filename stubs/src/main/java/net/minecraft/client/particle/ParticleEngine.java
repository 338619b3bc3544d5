// Stand-in for Minecraft 1.21.1 (Mojang names): the particle engine: providers by type, the live particles, ticking them (each one's end counted by type).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import standin.launch.Transcript;
import standin.world.Assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<Particle, String> particles = new LinkedHashMap<>();

    /** A type whose definition file is missing under particles/ is warned about, as the game does on loading. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        String id = String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
        if (!Assets.hasParticle(id)) {
            Transcript.print("[warn] Missing particle definition file for " + id);
        }
        providers.put(type, registration.create(new SpriteSet() {
        }));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            particles.put(particle, String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType())));
        }
        return particle;
    }

    /** Ticks every live particle; those that end are counted under "particles expired" by type. */
    public void tick() {
        for (Particle particle : new ArrayList<>(particles.keySet())) {
            particle.tick();
        }
        particles.entrySet().removeIf(e -> !e.getKey().isAlive() && count(e.getValue()));
    }

    private static boolean count(String type) {
        Transcript.count("particles expired", type);
        return true;
    }
}
