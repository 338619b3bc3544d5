/*
 * Declares ten simple particle types in one deferred register and exposes a holder for each. The
 * holders are bound only after register attaches that deferred register to the mod event bus and
 * the registry event fires. Each type passes false as the SimpleParticleType override-limiter
 * flag, so none bypass the client's usual particle limiting.
 */
package com.zenvofen.core.neoforge;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Particle types registered under the "zenvofen_core" namespace, so the first entry's id is
 * "zenvofen_core:blast_smoke".
 */
public final class NeoForgeParticles {
    /**
     * Queues suppliers rather than creating types; each supplier runs when the particle type
     * registry is built.
     */
    private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "zenvofen_core");

    /**
     * Each holder can be referenced statically, but its particle type exists only once
     * registration has run.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLAST_SMOKE = PARTICLES.register(
            "blast_smoke", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLAST_CORE = PARTICLES.register(
            "blast_core", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLAST_WAVE = PARTICLES.register(
            "blast_wave", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GLASS_SHARD = PARTICLES.register(
            "glass_shard", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FIRE_FRAGMENT = PARTICLES.register(
            "fire_fragment", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> COLLAPSE_DUST = PARTICLES.register(
            "collapse_dust", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SAND_DUST = PARTICLES.register(
            "sand_dust", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DISTANT_SMOKE = PARTICLES.register(
            "distant_smoke", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DISTANT_COLLAPSE_DUST = PARTICLES.register(
            "distant_collapse_dust", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DISTANT_SAND_DUST = PARTICLES.register(
            "distant_sand_dust", () -> new SimpleParticleType(false));

    /**
     * Private so the class stays a static holder and is never instantiated.
     */
    private NeoForgeParticles() {
    }

    /**
     * Must receive the mod event bus, and must be called before registry events fire, or no
     * particle type is created and every holder stays unbound.
     */
    public static void register(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
