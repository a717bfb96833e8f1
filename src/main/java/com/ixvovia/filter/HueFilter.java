/*
 * Converts the fraction of a turn into degrees: offset 0.25 at strength 0.5 turns the hue by 45.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/** Turns the hue by offset times strength of a full turn. */
public class HueFilter extends GPUImageHueFilter {
    public HueFilter(Context context, int size, float offset, float strength) {
        super(360f * offset * strength);
    }
}
