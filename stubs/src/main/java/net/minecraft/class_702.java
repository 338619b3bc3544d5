// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ParticleEngine: creates particles through the registered providers and ticks them (each one's end counted by type).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import standin.launch.Transcript;

public class class_702 {
    private final class_310 minecraft;
    private final List<class_703> particles = new ArrayList<>();
    private final List<class_703> added = new ArrayList<>();
    private final Map<class_2396<?>, class_707<?>> providers = new HashMap<>();
    private final Map<class_703, String> types = new IdentityHashMap<>();

    public class_702(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** Every particle is counted by type; types without a provider (vanilla ones here) make no particle object. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_703 method_3056(class_2394 options, double x, double y, double z, double xd, double yd, double zd) {
        class_2396<?> type = options.method_10295();
        String id = String.valueOf(class_7923.field_41180.method_10221(type));
        Transcript.count("particles", id);
        if (!providers.containsKey(type)) {
            ParticleFactoryRegistry.PendingParticleFactory factory = ParticleFactoryRegistry.getInstance().factory((class_2396) type);
            providers.put(type, factory == null ? null : factory.create(new class_4002() { }));
        }
        class_707 provider = providers.get(type);
        class_703 particle = provider == null ? null : provider.method_3090(options, minecraft.field_1687, x, y, z, xd, yd, zd);
        if (particle != null) {
            added.add(particle);
            types.put(particle, id);
        }
        return particle;
    }

    private boolean expired(class_703 particle) {
        Transcript.count("particles expired", types.remove(particle));
        return true;
    }

    /** Ticks every live particle; those that end are counted under "particles expired" by type. */
    public void method_3057() {
        particles.forEach(class_703::method_3070);
        particles.removeIf(particle -> particle.field_3843 && expired(particle));
        particles.addAll(added);
        added.clear();
    }
}
