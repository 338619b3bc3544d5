// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ParticleRenderType.
package net.minecraft;

public interface class_3999 {
    class_3999 field_17829 = new class_3999() { };
}
