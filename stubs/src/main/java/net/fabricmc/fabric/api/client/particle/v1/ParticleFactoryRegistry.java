// Stand-in for Fabric API (client particles v1): the factory registered for each particle type, read by the client particle engine.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_4002;
import net.minecraft.class_707;
import net.minecraft.class_7923;
import standin.launch.Transcript;
import standin.world.Assets;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();
    private final Map<class_2396<?>, PendingParticleFactory<?>> factories = new HashMap<>();

    private ParticleFactoryRegistry() {
    }

    public static ParticleFactoryRegistry getInstance() { return INSTANCE; }

    /** A type whose definition file is missing under particles/ is warned about, as the game does on loading. */
    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
        String id = String.valueOf(class_7923.field_41180.method_10221(type));
        if (!Assets.hasParticle(id)) Transcript.print("[warn] Missing particle definition file for " + id);
        factories.put(type, factory);
    }

    /** For the particle engine: the factory for a type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_2394> PendingParticleFactory<T> factory(class_2396<T> type) { return (PendingParticleFactory<T>) factories.get(type); }

    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(class_4002 sprites);
    }
}
