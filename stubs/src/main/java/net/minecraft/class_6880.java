// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Holder.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
}
