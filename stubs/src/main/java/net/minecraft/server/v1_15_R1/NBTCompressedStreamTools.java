// Stand-in for the 1.15 server's NBT reader and writer (the binary NBT layout: a named root compound; int and string tags).
package net.minecraft.server.v1_15_R1;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class NBTCompressedStreamTools {
    private static final int END = 0;
    private static final int INT = 3;
    private static final int STRING = 8;
    private static final int COMPOUND = 10;

    // Reads a gzip-compressed NBT file.
    public static NBTTagCompound a(InputStream stream) throws IOException {
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            return a(input, new NBTReadLimiter(2097152L));
        }
    }

    public static NBTTagCompound a(DataInput input, NBTReadLimiter limiter) throws IOException {
        if (input.readByte() != COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        input.readUTF();
        NBTTagCompound compound = new NBTTagCompound();
        limiter.a(48);
        for (int type = input.readByte(); type != END; type = input.readByte()) {
            String key = input.readUTF();
            limiter.a(28 + 2L * key.length());
            if (type == INT) {
                limiter.a(4);
                compound.setInt(key, input.readInt());
            } else if (type == STRING) {
                String value = input.readUTF();
                limiter.a(2L * value.length());
                compound.setString(key, value);
            } else {
                // Any other tag type fails here, nested compounds included, while the server reads
                // every NBT tag type.
                throw new IOException("Unsupported NBT tag type " + type);
            }
        }
        return compound;
    }

    /**
     * Writes a flat root with only int and string tags, unlike the server's writer, which handles
     * every tag type.
     */
    public static void a(NBTTagCompound compound, DataOutput output) throws IOException {
        output.writeByte(COMPOUND);
        output.writeUTF("");
        for (Map.Entry<String, Object> entry : compound.values.entrySet()) {
            Object value = entry.getValue();
            output.writeByte(value instanceof Integer ? INT : STRING);
            output.writeUTF(entry.getKey());
            if (value instanceof Integer) {
                output.writeInt((Integer) value);
            } else {
                output.writeUTF((String) value);
            }
        }
        output.writeByte(END);
    }
}
