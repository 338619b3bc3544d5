/*
 * Client entry point. It registers a Provider for each of ten particle types and forwards blast
 * and collapse payloads to their effect classes. It also hooks two end-of-tick handlers. The first
 * saves the config when the game language changes, then ticks the blast effects; the second ticks
 * the collapse dust clouds.
 */
package com.zenvofen.core.fabric.client;

import com.zenvofen.core.ZenvofenCore;
import com.zenvofen.core.config.ZenvofenConfigIO;
import com.zenvofen.core.fabric.FabricParticles;
import com.zenvofen.core.fabric.network.FabricBlastPayload;
import com.zenvofen.core.fabric.network.FabricCollapsePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

public final class ZenvofenCoreFabricClient implements ClientModInitializer {
    /**
     * Last language handed to ZenvofenConfigIO. It is compared every tick so the config is saved
     * only when the language changes.
     */
    private static String lastConfigLanguage = "";

    @Override
    public void onInitializeClient() {
        // Each particle type gets its own Provider with a fixed Kind. FIRE_FRAGMENT maps to EMBER,
        // and GLASS_SHARD maps to GLASS.
        ParticleFactoryRegistry.getInstance().register(FabricParticles.BLAST_SMOKE, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.SMOKE));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.BLAST_CORE, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.CORE));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.BLAST_WAVE, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.WAVE));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.GLASS_SHARD, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.GLASS));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.FIRE_FRAGMENT, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.EMBER));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.COLLAPSE_DUST, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.COLLAPSE_DUST));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.SAND_DUST, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.SAND_DUST));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.DISTANT_SMOKE, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.DISTANT_SMOKE));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.DISTANT_COLLAPSE_DUST, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.DISTANT_COLLAPSE_DUST));
        ParticleFactoryRegistry.getInstance().register(FabricParticles.DISTANT_SAND_DUST, sprites -> new FabricBlastParticle.Provider(sprites, FabricBlastParticle.Kind.DISTANT_SAND_DUST));
        // Both receivers ignore the context and pass the payload straight on.
        ClientPlayNetworking.registerGlobalReceiver(FabricBlastPayload.TYPE, (payload, context) -> FabricClientBlastEffects.receive(payload));
        ClientPlayNetworking.registerGlobalReceiver(FabricCollapsePayload.TYPE, (payload, context) -> FabricClientCollapseEffects.receive(payload));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            String language = client.field_1690.field_1883;
            // On a change, the new language is recorded and set as preferred before the config is
            // saved.
            if (!language.equals(lastConfigLanguage)) {
                lastConfigLanguage = language;
                ZenvofenConfigIO.setPreferredLanguage(language);
                ZenvofenCore.platform().saveConfig(ZenvofenCore.config());
            }
            // Blast effects tick on every client tick, whether or not the language changed.
            FabricClientBlastEffects.tick(client);
        });
        // Collapse effects tick in a separate handler, registered after the first one.
        ClientTickEvents.END_CLIENT_TICK.register(FabricClientCollapseEffects::tick);
    }
}
