// Stand-in for Minecraft 1.21.1 (Mojang names): a particle drawn as one quad from a sprite sheet.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** Picks the frame for the particle's age (no textures are loaded, so nothing is kept). */
    public void setSpriteFromAge(SpriteSet sprites) {
    }
}
