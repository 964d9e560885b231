// Stand-in for the 1.13 server's long-keyed map whose entries expire (the stand-in keeps them).
package net.minecraft.server.v1_13_R2;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

public class ExpiringMap<T> extends Long2ObjectOpenHashMap<T> {
    public ExpiringMap(int capacity, int lifetime) {
        super(capacity);
    }
}
