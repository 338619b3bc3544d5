// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ParticleOptions.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
