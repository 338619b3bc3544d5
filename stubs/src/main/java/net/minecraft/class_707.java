// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ParticleProvider.
package net.minecraft;

public interface class_707<T extends class_2394> {
    class_703 method_3090(T type, class_638 level, double x, double y, double z, double xd, double yd, double zd);
}
