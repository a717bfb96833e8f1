/*
 * Shadows use their absolute value, so -0.3 and 0.3 lift the shadows alike; a highlights value of
 * 0 maps to GPUImage's neutral 1.
 */
package com.ixvovia.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/** Lifts the shadows and pulls down the highlights by the given amounts. */
public class ToneFilter extends GPUImageHighlightShadowFilter {
    public ToneFilter(Context context, int size, float shadows, float highlights) {
        super(Math.abs(shadows), 1f - highlights);
    }
}
