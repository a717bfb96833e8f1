/*
 * Scales the blur size with the given pixel size and never goes below 1: 1440 gives 2, and 360
 * gives 1.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/** A Gaussian blur whose radius grows with the image: 1 at 720 px. */
public class BlurFilter extends GPUImageGaussianBlurFilter {
    public BlurFilter(Context context, int size) {
        super(Math.max(1f, size / 720f));
    }
}
