/*
 * A size-bounded map built on an access-ordered LinkedHashMap, so its entry set iterates from the
 * least recently accessed entry. Each entry's size is the c field of its value. The total is
 * cached in size, and -1 there means it must be summed again.
 */
package app.image;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import xv.c0_2;

public class LruCache<K,V> {
    @NotNull
    public final LinkedHashMap map;

    public long maxSize;

    public long size;

    public LruCache(long maxSize) {
        this.map = new LinkedHashMap(0, 0.75F, true);
        this.maxSize = maxSize;
        if (maxSize <= 0L) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
    }

    public final long getSize() {

        if (this.size == -1L) {
            long total = 0L;
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                total += this.safeSizeOf((K) entry.getKey(), (V) entry.getValue());
            }
            this.size = total;
        }
        return this.size;
    }

    public final long safeSizeOf(K key, V value) {
        try {
            long result;

            q7.b_2.b_3 vKey = (q7.b_2.b_3)key;
            q7.e_2.a_2 vValue = (q7.e_2.a_2)value;
            result = vValue.c;
            if (result < 0L) {
                throw new IllegalStateException(("sizeOf(" + key + ", " + value + ") returned a negative value: " + result).toString());
            }

            return result;
        } catch (Exception e) {
            // Any failure, including a negative size, marks the cached total as stale before it is
            // rethrown.
            this.size = -1L;
            throw e;
        }
    }

    public final void trimToSize(long targetSize) {
        while (this.getSize() > targetSize) {
            if (this.map.isEmpty()) {
                // An empty map with a total other than zero cannot be reconciled, so it throws.
                if (this.getSize() != 0L) {
                    throw new IllegalStateException("sizeOf() is returning inconsistent values");
                }
                break;
            }
            Map.Entry entry = (Map.Entry) c0_2.H((Iterable) this.map.entrySet());
            Object key = entry.getKey();
            Object value = entry.getValue();

            this.map.remove(key);
            this.size = this.getSize() - this.safeSizeOf((K) key, (V) value);
            // The base entryRemoved executes throw null. Without an override, every eviction ends
            // in a NullPointerException, after the entry has already been removed from the map.
            this.entryRemoved((K) key, (V) value, null);
        }
    }

    public void entryRemoved(@NotNull K key, @NotNull V oldValue, V newValue) {
        throw null;
    }
}
