/*
 * Builds a square noise bitmap and sets it as the texture that is blended over the image.
 */
package com.ixvovia.filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/** Film grain: soft-light blends a grey noise texture over the image. */
public class GrainFilter extends GPUImageSoftLightBlendFilter {
    public GrainFilter(Context context, int size) {
        super();
        // The side is clamped to between 1 and 512 px.
        int side = Math.max(1, Math.min(size, 512));
        int[] pixels = new int[side * side];
        // Seeding with the side makes the noise identical for every image of that size.
        Random random = new Random(side);
        for (int i = 0; i < pixels.length; i++) {
            // The greys range from 104 to 152 around mid-grey 128, which soft light leaves nearly
            // unchanged, so the grain stays faint.
            int grey = 128 + random.nextInt(49) - 24;
            pixels[i] = 0xff000000 | grey << 16 | grey << 8 | grey;
        }
        setBitmap(Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888));
    }
}
