// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): GameRenderer: one frame sets up the camera and reads the FOV; nothing is drawn.
package net.minecraft;

import standin.launch.Transcript;

public class class_757 {
    private static final double FOV = 70.0;
    private final class_310 minecraft;
    private final class_4184 field_18765 = new class_4184();
    private class_279 field_49567 = new class_279();

    public class_757(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    public double method_3196(class_4184 camera, float partialTick, boolean useFovSetting) {
        return FOV;
    }

    /** Records how far the camera turned away from the player and the FOV factor of the frame. */
    public void method_3192(class_9779 deltaTracker, boolean renderLevel) {
        class_746 player = minecraft.field_1724;
        if (renderLevel && minecraft.field_1687 != null && player != null) {
            float partialTick = deltaTracker.method_60637(true);
            field_18765.method_19321(minecraft.field_1687, player, false, false, partialTick);
            Transcript.most("camera yaw offset", Math.abs(field_18765.method_19330() - player.method_36454()));
            Transcript.most("camera pitch offset", Math.abs(field_18765.method_19329() - player.method_36455()));
            Transcript.least("fov factor", method_3196(field_18765, partialTick, true) / FOV);
        }
    }
}
