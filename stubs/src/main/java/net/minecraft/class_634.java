// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ClientPacketListener: handles the explosion packet on the client.
package net.minecraft;

public class class_634 {
    final class_310 minecraft;

    public class_634(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    public void method_11124(class_2664 packet) {
        class_1927 explosion = new class_1927(minecraft.field_1687, null, packet.method_11475(), packet.method_11477(), packet.method_11478(), packet.power(), packet.toBlow());
        explosion.method_8350(true);
    }
}
