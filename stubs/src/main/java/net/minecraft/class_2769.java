// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Property.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    final String name;

    protected class_2769(String name) { this.name = name; }
}
