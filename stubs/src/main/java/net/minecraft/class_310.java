// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): Minecraft, the client: its level, player, options, particle engine, game renderer and connection.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_702 field_1713 = new class_702(this);
    public final class_757 field_1773 = new class_757(this);
    private final class_634 connection = new class_634(this);

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_634 method_1562() { return connection; }
}
