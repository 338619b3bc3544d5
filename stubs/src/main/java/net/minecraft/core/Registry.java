// Stand-in for Minecraft 1.21.1 (Mojang names): a registry of ids and values.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registries never freeze in this stub, while the game rejects late registrations into a
     * frozen registry.
     */
    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.location());
        }
        @SuppressWarnings("unchecked") Registry<Object> raw = (Registry<Object>) registry;
        raw.byId.put(id, value);
        raw.ids.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) { return ids.get(value); }

    public T get(ResourceLocation id) { return byId.get(id); }
}
