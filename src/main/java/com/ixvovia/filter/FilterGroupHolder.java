/*
 * Passes the list straight to the filter group, so the list's order is the order in which the
 * filters run, first to last.
 */
package com.ixvovia.filter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/** The filter chain FilterFactory builds, in its order. */
public class FilterGroupHolder extends GPUImageFilterGroup {
    public FilterGroupHolder(List<GPUImageFilter> filters) {
        super(filters);
    }
}
