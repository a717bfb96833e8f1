/*
 * Centres a black vignette that ends at 0.75. The start moves in from 0.75 at strength 0 to 0.3 at
 * strength 1, widening the dark band.
 */
package com.ixvovia.filter;

import android.content.Context;
import android.graphics.PointF;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/** Darkens the edges; the stronger, the nearer the centre the darkening starts. */
public class VignetteFilter extends GPUImageVignetteFilter {
    public VignetteFilter(Context context, int size, float strength) {
        super(new PointF(0.5f, 0.5f), new float[] {0f, 0f, 0f}, 0.75f - 0.45f * strength, 0.75f);
    }
}
