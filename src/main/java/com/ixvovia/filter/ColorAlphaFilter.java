/*
 * A filter group whose members come from setFilter, together with a stored alpha value.
 */
package com.ixvovia.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Wraps the chosen look. Its alpha is the weight of the unfiltered image in the result: 0 shows
 * the full look, 1 the original.
 */
public class ColorAlphaFilter extends GPUImageFilterGroup {
    /**
     * Starts at 0, which per the class comment shows the full look.
     */
    private float alpha;

    public void setFilter(GPUImageFilter filter) {
        // Appends rather than replaces, so two calls leave both filters in the group, run in call
        // order.
        addFilter(filter);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
