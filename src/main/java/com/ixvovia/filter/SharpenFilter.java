/*
 * Passes the strength straight to GPUImage's sharpen filter, where 0 leaves the image unchanged.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/** Sharpens by the given amount. */
public class SharpenFilter extends GPUImageSharpenFilter {
    public SharpenFilter(Context context, float strength) {
        super(strength);
    }
}
