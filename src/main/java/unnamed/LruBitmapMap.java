package unnamed;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loader's memory cache: at most ten bitmaps; the eldest one pushed out moves to the soft
 * cache, where the GC may clear it.
 */
class LruBitmapMap extends LinkedHashMap {

    private static final int MAX_SIZE = 10;

    LruBitmapMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        // With accessOrder true, reads refresh an entry, so the least recently used one is
        // evicted.
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // This is called after each put, so the 11th entry evicts the eldest.
        if (size() > MAX_SIZE) {
            // The evicted bitmap keeps the same key in the soft cache.
            ImageLoader.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
            return true;
        }
        return false;
    }
}
