/*
 * Passes the strength straight to GPUImage's vibrance filter, where 0 leaves the colours
 * unchanged.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;

/** Boosts the weaker colours by the given strength. */
public class ColorBoostFilter extends GPUImageVibranceFilter {
    public ColorBoostFilter(Context context, int size, float strength) {
        super(strength);
    }
}
