/*
 * Keeps decoded bitmaps in memory under a byte budget of one eighth of the maximum heap, with size
 * holding the sum of their byte counts. Every method locks on the instance, so size and the map
 * always change together.
 */
package com.garteto.app.common.utils.image;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存：按字节数限制大小，超出时先移除最久未用的图像
 */
public class ImgSizeLimitMemoryCache {

    /**
     * Access order (third argument true): get and put move an entry to the end, so iteration
     * starts at the least recently used one.
     */
    private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);

    private long size = 0;

    private final long limit = Runtime.getRuntime().maxMemory() / 8;

    public synchronized Bitmap get(String url) {
        return cache.get(url);
    }

    public synchronized void put(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Bitmap old = cache.put(url, bitmap);
        if (old != null) {
            // When a URL's bitmap is replaced, the old bitmap's bytes are removed first so they
            // are not counted twice.
            size -= old.getByteCount();
        }
        size += bitmap.getByteCount();
        Iterator<Bitmap> iterator = cache.values().iterator();
        // Evicts from the oldest end until size is within the limit. A single bitmap larger than
        // the limit evicts everything, itself included, and leaves size at 0.
        while (size > limit && iterator.hasNext()) {
            size -= iterator.next().getByteCount();
            iterator.remove();
        }
    }

    public synchronized void clear() {
        cache.clear();
        size = 0;
    }
}
