// Stand-in for Minecraft 1.21.1 (Mojang names): the client's side of the connection: the packets it handles.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.world.level.Explosion;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ClientLevel getLevel() { return minecraft.level; }

    /** Builds the client's copy of the explosion and finalizes it with particles. */
    public void handleExplosion(ClientboundExplodePacket packet) {
        Explosion explosion = new Explosion(minecraft.level, null, packet.getX(), packet.getY(), packet.getZ(), packet.getPower(),
                packet.getToBlow(), packet.interactsWithBlocks() ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP);
        explosion.finalizeExplosion(true);
    }
}
