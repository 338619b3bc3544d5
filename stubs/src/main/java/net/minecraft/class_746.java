// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): LocalPlayer, the client's view of the player.
package net.minecraft;

import standin.world.Scene;

public class class_746 extends class_1297 {
    public class_746(class_638 level) {
        super(class_1299.field_6097, level);
        method_5814(Scene.PLAYER_X, Scene.PLAYER_Y, Scene.PLAYER_Z);
        rotate(Scene.PLAYER_YAW, Scene.PLAYER_PITCH);
    }
}
