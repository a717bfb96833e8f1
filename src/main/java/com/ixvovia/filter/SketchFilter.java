/*
 * Uses GPUImage's sketch filter, an edge-detection look, at its default settings.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/** A pencil-sketch look. */
public class SketchFilter extends GPUImageSketchFilter {
    public SketchFilter(Context context, int size) {
        super();
    }
}
