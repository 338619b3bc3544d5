// Stand-in for Minecraft 1.21.1 (Mojang names): the game renderer: one frame sets up the camera (NeoForge's camera-angle event), asks the FOV, renders nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.ViewportEvent;
import standin.launch.Transcript;

public class GameRenderer {
    private static final double DEFAULT_FOV = 70.0D;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private PostChain blurEffect = new PostChain("blur");

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() { return mainCamera; }

    public double getFov(Camera camera, float partialTick, boolean useFovSetting) {
        return DEFAULT_FOV;
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        if (renderLevel && minecraft.level != null && minecraft.player != null) {
            renderLevel(deltaTracker);
        }
    }

    /** Records how far the event moved the camera from the player's view and the FOV factor. */
    private void renderLevel(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        mainCamera.setup(minecraft.player);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                this, mainCamera, partialTick, mainCamera.getYRot(), mainCamera.getXRot(), 0.0F));
        Transcript.most("camera yaw offset", Math.abs(angles.getYaw() - minecraft.player.getYRot()));
        Transcript.most("camera pitch offset", Math.abs(angles.getPitch() - minecraft.player.getXRot()));
        mainCamera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        Transcript.least("fov factor", getFov(mainCamera, partialTick, true) / DEFAULT_FOV);
    }
}
