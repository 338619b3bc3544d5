// Stand-in for Minecraft 1.21.1 (Mojang names): the camera: the view entity's eye and angles.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot, roll;

    /**
     * Copies the eye and angles unblended, whereas the game interpolates them by partial tick.
     */
    public void setup(Entity entity) {
        position = entity.getEyePosition();
        yRot = entity.getYRot();
        xRot = entity.getXRot();
        roll = 0.0F;
    }

    public void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }

    public Vec3 getPosition() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float getRoll() { return roll; }
}
