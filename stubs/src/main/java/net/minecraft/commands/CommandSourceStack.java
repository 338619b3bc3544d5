// Stand-in for Minecraft 1.21.1 (Mojang names): who runs a command: a player or the console, with its permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import standin.launch.Transcript;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final int permissionLevel;

    /** player is null for the console. */
    public CommandSourceStack(ServerPlayer player, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public ServerLevel getLevel() { return level; }
    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /**
     * allowLogging is ignored in this stub, while the game also informs operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { Transcript.chat(message.get().getString()); }

    public void sendFailure(Component message) { Transcript.chat(message.getString()); }
}
