/*
 * Passes the strength straight to GPUImage's sepia filter as its intensity, where 0 leaves the
 * colours unchanged.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/** Sepia toning at the given intensity. */
public class SepiaFilter extends GPUImageSepiaToneFilter {
    public SepiaFilter(Context context, float strength) {
        super(strength);
    }
}
