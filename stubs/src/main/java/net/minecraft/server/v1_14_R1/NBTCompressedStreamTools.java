// Stand-in for the 1.14 server's NBT reader and writer: a named root compound of int (3) and string (8) tags.
package net.minecraft.server.v1_14_R1;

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

    // Reads a gzip-compressed compound.
    public static NBTTagCompound a(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            return a(data, new NBTReadLimiter(2097152L));
        }
    }

    public static NBTTagCompound a(DataInput in, NBTReadLimiter limiter) throws IOException {
        if (in.readByte() != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        NBTTagCompound tag = new NBTTagCompound();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            if (type == 3) {
                // Charges 4 per int and 2 per character; the server's tags charge 96 per int, and
                // 288 plus 16 per character.
                limiter.a(4);
                tag.setInt(key, in.readInt());
            } else if (type == 8) {
                String value = in.readUTF();
                limiter.a(value.length() * 2L);
                tag.setString(key, value);
            } else {
                // Other tag types fail here; the server reads all of them.
                throw new IOException("Unknown tag type " + type);
            }
        }
        return tag;
    }

    public static void a(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        for (Map.Entry<String, Object> entry : tag.values.entrySet()) {
            boolean isInt = entry.getValue() instanceof Integer;
            out.writeByte(isInt ? 3 : 8);
            out.writeUTF(entry.getKey());
            if (isInt) {
                out.writeInt((Integer) entry.getValue());
            } else {
                out.writeUTF((String) entry.getValue());
            }
        }
        out.writeByte(0);
    }
}
