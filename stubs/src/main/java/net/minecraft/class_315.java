// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Options.
package net.minecraft;

public class class_315 {
    public String field_1883 = "en_us";
}
