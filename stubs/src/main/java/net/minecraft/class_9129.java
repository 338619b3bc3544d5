// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): RegistryFriendlyByteBuf, over the neutral byte buffer.
package net.minecraft;

import standin.world.Bytes;

public class class_9129 extends Bytes {
    public void method_52940(double value) { writeDouble(value); }
    public void method_52941(float value) { writeFloat(value); }
    public void method_52974(long value) { writeLong(value); }
    public void method_52964(boolean value) { writeBoolean(value); }
    public void method_10804(int value) { writeVarInt(value); }
    public int method_10816() { return readVarInt(); }
}
