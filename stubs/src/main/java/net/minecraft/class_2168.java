// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): CommandSourceStack: who runs a command, at which permission level; its feedback goes to chat.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import standin.launch.Transcript;

public class class_2168 {
    private final class_3218 level;
    private final class_3222 player;
    private final int permissionLevel;

    /** player is null for the console. */
    public class_2168(class_3218 level, class_3222 player, int permissionLevel) {
        this.level = level;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) { return permissionLevel >= level; }
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) { Transcript.chat(message.get().toString()); }
    public void method_9213(class_2561 message) { Transcript.chat(message.toString()); }
    public class_3218 method_9225() { return level; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
}
