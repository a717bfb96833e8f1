/*
 * Applies a fixed contrast of 1.2 against GPUImage's neutral value of 1.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/** Raises the contrast by a fifth. */
public class ContrastFilter extends GPUImageContrastFilter {
    public ContrastFilter(Context context, int size) {
        super(1.2f);
    }
}
