// Stand-in for Minecraft 1.21.1 (Mojang names): the explosion packet: centre, power and the server's block list.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;

import java.util.List;

public class ClientboundExplodePacket {
    private final double x, y, z;
    private final float power;
    private final List<BlockPos> toBlow;
    /**
     * The game's packet also carries knockback, particles, sound and an interaction mode instead
     * of this flag.
     */
    private final boolean interactsWithBlocks;

    public ClientboundExplodePacket(double x, double y, double z, float power, List<BlockPos> toBlow, boolean interactsWithBlocks) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.toBlow = List.copyOf(toBlow);
        this.interactsWithBlocks = interactsWithBlocks;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getPower() { return power; }
    public List<BlockPos> getToBlow() { return toBlow; }
    public boolean interactsWithBlocks() { return interactsWithBlocks; }
}
