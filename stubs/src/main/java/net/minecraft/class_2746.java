// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BooleanProperty.
package net.minecraft;

public class class_2746 extends class_2769<Boolean> {
    class_2746(String name) { super(name); }
}
