// Stand-in for Minecraft 1.21.1 (Mojang names): heightmaps.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING }

    private Heightmap() {
    }
}
