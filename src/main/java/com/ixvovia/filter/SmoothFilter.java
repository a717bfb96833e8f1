/*
 * Maps strength linearly onto the bilateral distance factor: 0.5 gives 4.5, and strengths outside
 * 0 to 1 land outside the 1 to 8 range.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;

/** Edge-keeping smoothing: the stronger, the lower the distance factor (8 none, 1 full). */
public class SmoothFilter extends GPUImageBilateralBlurFilter {
    public SmoothFilter(Context context, int size, float strength) {
        super(8f - 7f * strength);
    }
}
