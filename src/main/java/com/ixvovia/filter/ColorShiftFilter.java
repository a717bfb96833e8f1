/*
 * Scales red up and blue down by the same product and leaves green alone: shift 0.2 at strength
 * 0.5 gives red 1.1 and blue 0.9.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/** Shifts the colour balance toward red and away from blue. */
public class ColorShiftFilter extends GPUImageRGBFilter {
    public ColorShiftFilter(Context context, int size, float shift, float strength) {
        super(1f + shift * strength, 1f, 1f - shift * strength);
    }
}
