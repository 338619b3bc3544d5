// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ServerPlayer, standing where the scene puts it.
package net.minecraft;

import standin.world.Scene;

public class class_3222 extends class_1297 {
    public final String name;
    /** The packet listener of the client this player plays on, or null when none is joined. */
    public class_634 client;

    public class_3222(class_3218 level, String name) {
        super(class_1299.field_6097, level);
        this.name = name;
        method_5814(Scene.PLAYER_X, Scene.PLAYER_Y, Scene.PLAYER_Z);
        rotate(Scene.PLAYER_YAW, Scene.PLAYER_PITCH);
    }
}
