// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129): the bytes a payload is written to and read from.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reading;

    public void writeInt(int value) {
        written.writeBytes(ByteBuffer.allocate(4).putInt(value).array());
    }

    public void writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
    }

    public void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        written.writeBytes(bytes);
    }

    public int readInt() {
        return reader().getInt();
    }

    public boolean readBoolean() {
        return reader().get() != 0;
    }

    public String readString() {
        byte[] bytes = new byte[readInt()];
        reader().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads see only bytes written before the first read, unlike a Netty buffer, which also reads
     * later writes.
     */
    private ByteBuffer reader() {
        if (reading == null) {
            reading = ByteBuffer.wrap(written.toByteArray());
        }
        return reading;
    }
}
