/*
 * Bitmap helpers: a two-pass decode that picks a sample size from the image bounds, an
 * alpha-scaled copy, and a recycle that accepts null or already recycled bitmaps.
 */
package com.ixvovia.filter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageUtils {
    /**
     * Decodes a drawable at the smallest power-of-two reduction that keeps its shorter side at
     * least minSide and its pixels at most maxPixels.
     */
    public static Bitmap decodeBitmap(Context context, int resId, int minSide, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sample = 1;
        // Halves while another halving keeps the shorter side at least minSide, or while the pixel
        // count is still over maxPixels, so the pixel cap wins. For 4000x3000 with minSide 1000
        // and a cap of 2,000,000 pixels, the loop stops at 4, giving 1000x750.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= minSide
                || (long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
            // Stops before any side would drop below one pixel, which also ends the loop when
            // maxPixels is below 1.
            if (options.outWidth / (sample * 2) < 1 || options.outHeight / (sample * 2) < 1) {
                break;
            }
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** A copy with every pixel's alpha multiplied by alpha/255. */
    public static Bitmap applyAlpha(Bitmap source, int alpha) {
        // The source is left unchanged, and the caller owns both bitmaps afterwards.
        Bitmap copy = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Alpha runs from 0 to 255; 128 halves each pixel's opacity.
        paint.setAlpha(alpha);
        new Canvas(copy).drawBitmap(source, 0, 0, paint);
        return copy;
    }

    public static void recycle(Bitmap bitmap) {
        // Checking isRecycled first means a second call on the same bitmap does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
