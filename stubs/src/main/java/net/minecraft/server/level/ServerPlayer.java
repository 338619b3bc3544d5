// Stand-in for Minecraft 1.21.1 (Mojang names): a player on the server, linked to the client that receives its packets.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int permissionLevel;
    /** The integrated client this player's packets reach (the stand-in's connection), or null. */
    public ClientPacketListener client;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), permissionLevel);
    }
}
