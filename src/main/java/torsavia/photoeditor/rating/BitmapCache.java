package torsavia.photoeditor.rating;

import android.graphics.Bitmap;
import android.util.LruCache;

/** An in-memory bitmap cache whose capacity is counted in bytes. */
public class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    public void clear() {
        evictAll();
    }
}
