// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): CommandBuildContext.
package net.minecraft;

public interface class_7157 {
}
