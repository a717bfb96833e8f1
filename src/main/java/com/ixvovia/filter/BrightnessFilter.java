/*
 * Passes the strength straight to GPUImage's brightness filter, where 0 leaves the image
 * unchanged.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/** Brightens by the given amount (0 to 1). */
public class BrightnessFilter extends GPUImageBrightnessFilter {
    public BrightnessFilter(Context context, int size, float strength) {
        super(strength);
    }
}
