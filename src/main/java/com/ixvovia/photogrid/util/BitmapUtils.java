/*
 * Bitmap helpers for the editor: decoding an image from a Uri at reduced size, choosing a sample
 * size from a pixel budget, reading the EXIF turn, rotating, scaling, drawing through a matrix and
 * saving as JPEG. decodeBitmap, getExifRotation and save catch their failures and return null or 0
 * instead of throwing.
 */
package com.ixvovia.photogrid.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.camera.ExifOrientation;
import com.dorderio.cameraselfie.photofilter.exif.ExifReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static boolean isValid(Bitmap bitmap) {
        // A recycled bitmap or one with a zero side cannot be drawn, so both count as invalid.
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** True when a live bitmap was recycled. */
    public static boolean recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            return true;
        }
        return false;
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /** Draws the source through the matrix into a new bitmap of the given size. */
    public static Bitmap createTransformedBitmap(Bitmap source, Matrix matrix, int width, int height) {
        // ARGB_8888 starts fully transparent, so areas the source does not cover stay clear, and
        // parts mapped outside width x height are cut off.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        new Canvas(bitmap).drawBitmap(source, matrix, paint);
        return bitmap;
    }

    /** Decodes the image behind the Uri, reduced by a power of two to about the given size. */
    public static Bitmap decodeBitmap(Context context, int width, int height, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the size into outWidth and outHeight and allocates no
            // pixels.
            decode(context, uri, options);
            options.inSampleSize = 1;
            // Doubles while one more halving still meets both targets, so the result is never
            // smaller than requested when the source is that large. For 4000x3000 to 1000x750 it
            // goes 1, 2, 4 and stops, because 4000/8 = 500 < 1000.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The second pass opens a fresh stream, since the first one was read and closed.
            return decode(context, uri, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = torsavia.photoeditor.selfiefile.SelfieFileCompressor.openImage(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }

    /** The clockwise rotation the file's EXIF orientation asks for; 0 without one. */
    public static int getExifRotation(String path) {
        ExifReader reader = new ExifReader();
        try {
            reader.readExif(path);
        } catch (Exception e) {
            // Any failure to read the tags counts as no turn.
            return 0;
        }
        return ExifOrientation.getRotationDegrees(reader);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The new bitmap has the turned size, so 90° swaps width and height, and filtering smooths
        // other angles; at 0° Android may hand back the source object itself.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Each side is kept at least 1, because createScaledBitmap rejects a zero size: 200 px at
        // 0.001 gives 1, not 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Writes the bitmap as a JPEG; the file's Uri, or null when it could not be written. */
    public static Uri save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 95; a false from compress also yields null.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? Uri.fromFile(file) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The power-of-two reduction that keeps the image within maxPixels and, unless minSide is -1,
     * its shorter side at least minSide.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSide, int maxPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int sample = 1;
        // Example: 4000x3000 (12M pixels), maxPixels 2M, minSide 500 goes 1, 2 (3M), 4 (750K) and
        // stops. With minSide 1000 it stops at 2, because 3000/4 = 750 < 1000, leaving 3M pixels:
        // minSide wins over the budget.
        while (w * h / ((double) sample * sample) > maxPixels
                && (minSide == -1 || Math.min(w, h) / (sample * 2) >= minSide)) {
            sample *= 2;
        }
        return sample;
    }
}
