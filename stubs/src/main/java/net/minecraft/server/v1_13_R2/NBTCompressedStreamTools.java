// Stand-in for the 1.13 server's NBT reader and writer (binary NBT: compound 10, int 3, string 8; gzip for files).
package net.minecraft.server.v1_13_R2;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class NBTCompressedStreamTools {
    private NBTCompressedStreamTools() {
    }

    // Reads a gzip-compressed compound (a file).
    public static NBTTagCompound a(InputStream stream) throws IOException {
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            return a(input, new NBTReadLimiter(2097152L));
        }
    }

    public static NBTTagCompound a(DataInputStream input, NBTReadLimiter limiter) throws IOException {
        if (input.readByte() != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        input.readUTF();
        return readCompound(input, limiter);
    }

    private static NBTTagCompound readCompound(DataInput input, NBTReadLimiter limiter) throws IOException {
        NBTTagCompound compound = new NBTTagCompound();
        for (byte type = input.readByte(); type != 0; type = input.readByte()) {
            String key = input.readUTF();
            limiter.a(8L * key.length() + 32L);
            // Only int, string and compound tags are read here, and any other type throws, while
            // the server reads every NBT tag type.
            switch (type) {
                case 3:
                    compound.setInt(key, input.readInt());
                    break;
                case 8:
                    compound.setString(key, input.readUTF());
                    break;
                case 10:
                    compound.set(key, readCompound(input, limiter));
                    break;
                default:
                    throw new IOException("Unknown NBT tag type " + type);
            }
        }
        return compound;
    }

    public static void a(NBTTagCompound compound, DataOutput output) throws IOException {
        output.writeByte(10);
        output.writeUTF("");
        writeCompound(compound, output);
    }

    private static void writeCompound(NBTTagCompound compound, DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : compound.entries.entrySet()) {
            Object value = entry.getValue();
            output.writeByte(value instanceof Integer ? 3 : value instanceof String ? 8 : 10);
            output.writeUTF(entry.getKey());
            if (value instanceof Integer) {
                output.writeInt((Integer) value);
            } else if (value instanceof String) {
                output.writeUTF((String) value);
            } else {
                writeCompound((NBTTagCompound) value, output);
            }
        }
        output.writeByte(0);
    }
}
