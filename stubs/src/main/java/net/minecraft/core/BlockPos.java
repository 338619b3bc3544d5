// Stand-in for Minecraft 1.21.1 (Mojang names): a block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * As a record it prints as BlockPos[x=1, y=2, z=3], not the game's BlockPos{x=1, y=2, z=3}.
 */
public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 position) {
        return new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos relative(Direction direction) { return new BlockPos(x + direction.x, y + direction.y, z + direction.z); }
    public BlockPos below() { return new BlockPos(x, y - 1, z); }
    public BlockPos immutable() { return this; }
    public Vec3 getCenter() { return new Vec3(x + 0.5D, y + 0.5D, z + 0.5D); }
}
