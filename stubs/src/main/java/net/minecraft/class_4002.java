// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): SpriteSet (nothing is drawn, so it holds no sprites).
package net.minecraft;

public interface class_4002 {
}
