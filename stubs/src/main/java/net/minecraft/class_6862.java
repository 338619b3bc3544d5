// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): TagKey, named by its full id ("minecraft:leaves").
package net.minecraft;

public record class_6862<T>(String id) {
}
