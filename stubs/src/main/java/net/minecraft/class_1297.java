// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Entity: position, motion, tags; moves and falls onto the blocks of its level.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import standin.launch.Transcript;

public abstract class class_1297 {
    private static int nextId;
    private final class_1299<?> type;
    protected final class_1937 level;
    private final int id = ++nextId;
    private final Set<String> tags = new HashSet<>();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 motion = new class_243(0, 0, 0);
    private boolean removed;
    protected boolean onGround;
    private float fallDistance;
    public boolean field_6037;

    protected class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return level; }
    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.add(tag); }
    public boolean method_5738(String tag) { return tags.remove(tag); }
    public int method_5628() { return id; }
    public boolean method_5805() { return !removed; }
    public boolean method_7325() { return false; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23323(double scale) { return y + type.height * scale; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, y + type.eyeHeight, z); }
    public class_2338 method_24515() { return class_2338.method_49638(method_19538()); }
    public double method_5649(double x, double y, double z) { return method_19538().method_1023(x, y, z).method_1027(); }
    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }
    public class_243 method_18798() { return motion; }
    public void method_18800(double x, double y, double z) { motion = new class_243(x, y, z); }
    /** Adds to the motion; a push on the server is counted under "pushed". */
    public void method_5762(double x, double y, double z) {
        motion = motion.method_1019(new class_243(x, y, z));
        if (!level.field_9236) Transcript.count("pushed", String.valueOf(class_7923.field_41177.method_10221(type)));
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** For the host: sets the look direction. */
    public void rotate(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_5720() {
        double xRot = pitch * Math.PI / 180.0, yRot = -yaw * Math.PI / 180.0;
        return new class_243(Math.sin(yRot) * Math.cos(xRot), -Math.sin(xRot), Math.cos(yRot) * Math.cos(xRot));
    }

    /** Marks the entity removed; its level drops it after the tick. */
    public void method_31472() {
        if (!removed && !level.field_9236) Transcript.count("removed", String.valueOf(class_7923.field_41177.method_10221(type)));
        removed = true;
    }

    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) { return false; }

    /** One game tick; entities without physics of their own stand still. */
    public void method_5773() {
    }

    class_238 box() { return new class_238(x - type.width / 2, y, z - type.width / 2, x + type.width / 2, y + type.height, z + type.width / 2); }

    /**
     * Moves by the motion: a solid block stops a horizontal move; falling onto one lands on its top, where the fall
     * distance gathered on the way down is taken as fall damage.
     */
    protected void move() {
        if (!level.collides(x + motion.field_1352, y, z)) x += motion.field_1352;
        if (!level.collides(x, y, z + motion.field_1350)) z += motion.field_1350;
        double target = y + motion.field_1351;
        onGround = false;
        if (motion.field_1351 < 0) {
            for (int b = class_3532.method_15357(y - 1.0E-7); b >= class_3532.method_15357(target); b--) {
                if (level.collides(x, b, z)) {
                    target = b + 1;
                    onGround = true;
                    break;
                }
            }
        }
        if (!onGround && motion.field_1351 < 0) fallDistance -= (float) (target - y);
        y = target;
        if (onGround && fallDistance > 0) {
            method_5747(fallDistance, 1.0F, class_1282.FALL);
            fallDistance = 0;
        }
    }
}
