// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ResourceKey.
package net.minecraft;

public record class_5321<T>(class_2960 location) {
    public class_2960 method_29177() { return location; }
}
