/*
 * Receives choices from FilterListLayout and forwards each chosen FilterItem to
 * CameraPreviewFragment for applying, alpha bar refresh and name display. It reports false from
 * shouldIntercept.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.filter.ui.FilterListLayout;
import com.ixvovia.filter.core.FilterItem;

class FilterSelectListener implements FilterListLayout.FilterListener {

    final CameraPreviewFragment fragment;

    FilterSelectListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    /**
     * Applies the filter, brings the strength row up to date, then shows the name.
     */
    @Override
    public void onFilterSelected(FilterItem item) {
        this.fragment.selectFilter(item);
        this.fragment.refreshAlphaBar();
        this.fragment.showFilterName(item);
    }
}
