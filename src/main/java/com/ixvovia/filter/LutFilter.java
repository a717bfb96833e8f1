/*
 * Fills a lookup table pixel by pixel and hands it to GPUImage's lookup filter, using strength as
 * the intensity.
 */
package com.ixvovia.filter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A colour lookup on a generated 512x512 table of 64 blue slices, with red shifted by the offset
 * (negative shifts toward cyan), applied at the given intensity.
 */
public class LutFilter extends GPUImageLookupFilter {
    public LutFilter(Context context, float offset, float strength) {
        super(strength);
        int[] pixels = new int[512 * 512];
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                // The table is an 8 by 8 grid of 64 px tiles; a tile's row and column give its
                // blue slice, from 0 to 63.
                int blue = (y / 64) * 8 + x / 64;
                // Red runs from 0 to 255 across a tile, is scaled by 1 plus half the offset, and
                // is clamped: offset 0.4 turns about 129 at x 32 into 155.
                int red = Math.max(0, Math.min(255, Math.round((x % 64) * 255 / 63f * (1f + offset / 2))));
                // Green runs from 0 to 255 down each tile.
                int green = (y % 64) * 255 / 63;
                pixels[y * 512 + x] = 0xff000000 | red << 16 | green << 8 | blue * 255 / 63;
            }
        }
        setBitmap(Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888));
    }
}
