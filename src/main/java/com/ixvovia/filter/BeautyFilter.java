/*
 * Runs as a two-step filter group, blur first and saturation second. It keeps its own references
 * to both steps so that setParams can retune them on a live group without rebuilding it.
 */
package com.ixvovia.filter;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The beauty step: skin smoothing (an edge-keeping blur) then saturation. Smooth 0 leaves the
 * image sharp; saturation 0.5 is neutral.
 */
public class BeautyFilter extends GPUImageFilterGroup {
    private final GPUImageBilateralBlurFilter smoothFilter;
    private final GPUImageSaturationFilter saturationFilter;

    public BeautyFilter(float smooth, float saturation) {
        this(new GPUImageBilateralBlurFilter(), new GPUImageSaturationFilter());
        setParams(smooth, saturation);
    }

    /**
     * A separate constructor lets the same two instances go both into the group list and into the
     * fields, since they must exist before the super call.
     */
    private BeautyFilter(GPUImageBilateralBlurFilter smooth, GPUImageSaturationFilter saturation) {
        super(Arrays.<GPUImageFilter>asList(smooth, saturation));
        this.smoothFilter = smooth;
        this.saturationFilter = saturation;
    }

    public void setParams(float smooth, float saturation) {
        // The distance factor falls as smooth rises: smooth 2 gives 4 and smooth 0.5 gives 16.
        // Zero or negative smooth uses 100, a very weak blur.
        smoothFilter.setDistanceNormalizationFactor(smooth > 0 ? 8f / smooth : 100f);
        // Shifts the input so that 0.5 maps to the filter's neutral 1.0; an input of 0 gives 0.5,
        // a half-desaturated image.
        saturationFilter.setSaturation(0.5f + saturation);
    }
}
