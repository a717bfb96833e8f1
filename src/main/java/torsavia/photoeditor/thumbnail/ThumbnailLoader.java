/*
 * Loads reduced bitmaps from file paths. A bounds-only decode reads the size, then a second decode
 * samples by a power of two. createThumbnail falls back to a video frame whenever the picture
 * decode gives null.
 */
package torsavia.photoeditor.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ThumbnailLoader {
    /** Decodes the image at the largest power-of-two reduction that still covers the size. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while both halved sides still reach the request. For example, 4000x3000 against
        // 512x384 goes 1, 2, 4 and stops, because 4000/8 = 500 is below 512. It decodes at about
        // 1000x750. An unreadable file leaves the size below the request, and the second decode
        // returns null.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The small thumbnail (MediaStore's MINI_KIND, about 512x384) of a picture file, or a video's
     * thumbnail of the given MediaStore kind.
     */
    public static Bitmap createThumbnail(String path, int kind) {
        Bitmap picture = decodeSampledBitmap(path, 512, 384);
        return picture != null ? picture : ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
