// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Camera: takes the rotation of the entity it follows.
package net.minecraft;

public class class_4184 {
    private float yaw;
    private float pitch;

    public void method_19321(class_1922 level, class_1297 entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        method_19325(entity.method_36454(), entity.method_36455());
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
}
