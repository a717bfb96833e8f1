/*
 * Sets a fixed 6000 K temperature with zero tint on GPUImage's white-balance filter.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/** Shifts the white balance to a warmer temperature. */
public class WarmFilter extends GPUImageWhiteBalanceFilter {
    public WarmFilter(Context context, int size) {
        super(6000f, 0f);
    }
}
