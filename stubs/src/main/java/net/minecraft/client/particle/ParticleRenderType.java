// Stand-in for Minecraft 1.21.1 (Mojang names): how a particle is drawn.
package net.minecraft.client.particle;

public final class ParticleRenderType {
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType();

    private ParticleRenderType() {
    }
}
