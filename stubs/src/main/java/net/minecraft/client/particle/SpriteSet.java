// Stand-in for Minecraft 1.21.1 (Mojang names): the sprites of a particle type (no textures are loaded).
package net.minecraft.client.particle;

public interface SpriteSet {
}
