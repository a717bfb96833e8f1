/*
 * Entries are sized by their byte count, so the limit is maxMegabytes * 1024 * 1024 bytes. For
 * example, 8 holds two 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
 */
package torsavia.photoeditor.rating;

import android.graphics.Bitmap;
import android.util.LruCache;

/** An in-memory bitmap cache holding up to the given number of megabytes. */
public class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxMegabytes) {
        super(maxMegabytes * 1024 * 1024);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public void clear() {
        evictAll();
    }
}
