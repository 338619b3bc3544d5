// Stand-in for NeoForge 21.1 (1.21.1): a registry entry that resolves once registration has run.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registry;
    private final ResourceLocation id;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks up the registry on each call, where NeoForge binds once and keeps the holder.
        Object value = BuiltInRegistries.REGISTRY.get(registry.location()).get(id);
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + id);
        }
        return (T) value;
    }
}
