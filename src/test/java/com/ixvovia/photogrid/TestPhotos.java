/*
 * Test helpers: one writes a solid-colour PNG into the app's cache folder and gives back its
 * absolute path; the other compares two ARGB colours with a tolerance, so pixels that went through
 * scaling or filtering can still be matched.
 */
package com.ixvovia.photogrid;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes plain photos for tests. */
public final class TestPhotos {
    /**
     * PNG at quality 100 is lossless, so every decoded pixel equals color; writing the same name
     * again replaces the file.
     */
    public static String write(Context context, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** True when the pixel's colour is within 16 of the expected one on every channel. */
    public static boolean near(int actual, int expected) {
        // Shifts of 0, 8, 16 and 24 take blue, green, red and alpha in turn. For example,
        // 0xFFF00808 against 0xFFFF0000 gives differences of 8, 8, 15 and 0, so it counts as near.
        for (int shift = 0; shift < 32; shift += 8) {
            // The & 0xff after the shift drops the sign bits that >> copies down from the alpha
            // byte, so each channel is 0 to 255.
            if (Math.abs((actual >> shift & 0xff) - (expected >> shift & 0xff)) > 16) {
                return false;
            }
        }
        return true;
    }
}
