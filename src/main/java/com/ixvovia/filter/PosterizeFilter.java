/*
 * Maps strength to a number of colour levels and never goes below 2: strength 0 keeps 64 levels
 * and strength 1 leaves 2.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/** Fewer colour levels the stronger it is: 0.1 keeps 58 levels. */
public class PosterizeFilter extends GPUImagePosterizeFilter {
    public PosterizeFilter(Context context, int size, float strength) {
        super(Math.max(2, Math.round(64 * (1f - strength))));
    }
}
