// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): DustParticleOptions.
package net.minecraft;

import org.joml.Vector3f;

public record class_2390(Vector3f color, float scale) implements class_2394 {
    @Override
    public class_2396<class_2390> method_10295() { return class_2398.field_11212; }
}
