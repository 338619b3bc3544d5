/*
 * Registers the client particle providers on the mod event bus, binding each blast and dust
 * particle type to a NeoForgeBlastParticle.Provider with a fixed Kind. The event hands each lambda
 * the sprite set loaded for that type, and the provider passes it to every particle it creates.
 * Each of the ten Kind values is bound to exactly one type here, so a new Kind also needs a
 * particle type and a line here before anything can spawn it.
 */
package com.zenvofen.core.neoforge.client;

import com.zenvofen.core.neoforge.NeoForgeParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "zenvofen_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class NeoForgeParticleClientRegistration {
    private NeoForgeParticleClientRegistration() {}

    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        // BLAST_SMOKE yields SMOKE, the kind embers leave behind as they fly.
        event.registerSpriteSet(NeoForgeParticles.BLAST_SMOKE.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.SMOKE));
        event.registerSpriteSet(NeoForgeParticles.BLAST_CORE.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.CORE));
        event.registerSpriteSet(NeoForgeParticles.BLAST_WAVE.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.WAVE));
        event.registerSpriteSet(NeoForgeParticles.GLASS_SHARD.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.GLASS));
        // FIRE_FRAGMENT yields EMBER, which collides, falls and emits BLAST_SMOKE.
        event.registerSpriteSet(NeoForgeParticles.FIRE_FRAGMENT.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.EMBER));
        event.registerSpriteSet(NeoForgeParticles.COLLAPSE_DUST.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.COLLAPSE_DUST));
        event.registerSpriteSet(NeoForgeParticles.SAND_DUST.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.SAND_DUST));
        event.registerSpriteSet(NeoForgeParticles.DISTANT_SMOKE.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.DISTANT_SMOKE));
        event.registerSpriteSet(NeoForgeParticles.DISTANT_COLLAPSE_DUST.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.DISTANT_COLLAPSE_DUST));
        event.registerSpriteSet(NeoForgeParticles.DISTANT_SAND_DUST.get(), sprites -> new NeoForgeBlastParticle.Provider(sprites, NeoForgeBlastParticle.Kind.DISTANT_SAND_DUST));
    }
}
