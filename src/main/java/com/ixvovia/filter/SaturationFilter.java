/*
 * Adds offset and strength to the neutral 1: offset 0.2 with strength 0.3 gives 1.5, and negative
 * totals desaturate.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Changes the saturation from neutral (1) by offset plus strength. */
public class SaturationFilter extends GPUImageSaturationFilter {
    public SaturationFilter(Context context, float offset, float strength) {
        super(1f + offset + strength);
    }
}
