// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): HitResult.
package net.minecraft;

public class class_239 {
    private final class_240 type;
    private final class_243 location;

    class_239(class_240 type, class_243 location) {
        this.type = type;
        this.location = location;
    }

    public class_240 method_17783() { return type; }
    public class_243 method_17784() { return location; }

    /**
     * Only two types here; Minecraft's also has an entity hit type.
     */
    public enum class_240 {
        field_1333,
        field_1332
    }
}
