/*
 * A plain GPUImage colour inversion in which each channel becomes one minus its value.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/** Inverts the colours; the inversion has no strength of its own. */
public class InvertFilter extends GPUImageColorInvertFilter {
    public InvertFilter(Context context, int size, float strength) {
        super();
    }
}
