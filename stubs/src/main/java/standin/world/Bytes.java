// Stand-in for the game's packet byte buffer (naming-neutral): what payload codecs write and read.
package standin.world;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable buffer with a write and a read index, big-endian as the game's. */
public class Bytes {
    private byte[] data = new byte[64];
    private int writer;
    private int reader;

    private ByteBuffer room(int n) {
        if (writer + n > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writer + n));
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, writer, n);
        writer += n;
        return buffer;
    }

    private ByteBuffer take(int n) {
        if (reader + n > writer) {
            throw new IndexOutOfBoundsException("read past the end: " + (reader + n) + " > " + writer);
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, reader, n);
        reader += n;
        return buffer;
    }

    public void writeByte(int value) { room(1).put((byte) value); }
    public byte readByte() { return take(1).get(); }
    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public void writeInt(int value) { room(4).putInt(value); }
    public int readInt() { return take(4).getInt(); }
    public void writeLong(long value) { room(8).putLong(value); }
    public long readLong() { return take(8).getLong(); }
    public void writeFloat(float value) { room(4).putFloat(value); }
    public float readFloat() { return take(4).getFloat(); }
    public void writeDouble(double value) { room(8).putDouble(value); }
    public double readDouble() { return take(8).getDouble(); }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            if (shift >= 28) {
                throw new IllegalStateException("VarInt too big");
            }
        }
    }

    /**
     * Neither this nor readUtf checks a length limit, while the game's buffer rejects strings over
     * 32767 characters with an exception.
     */
    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        room(bytes.length).put(bytes);
    }

    public String readUtf() {
        byte[] bytes = new byte[readVarInt()];
        take(bytes.length).get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public int readableBytes() { return writer - reader; }
}
