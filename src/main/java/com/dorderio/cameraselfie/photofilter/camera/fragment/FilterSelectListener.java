package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.filter.ui.FilterListLayout;
import com.ixvovia.filter.core.FilterItem;

class FilterSelectListener implements FilterListLayout.FilterListener {

    final CameraPreviewFragment fragment;

    FilterSelectListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    /**
     * Always returns false, so selection is never blocked here.
     */
    @Override
    public boolean shouldBlockSelection() {
        return false;
    }

    /**
     * Applies the filter first, then shows its name.
     */
    @Override
    public void onFilterSelected(FilterItem item) {
        this.fragment.filterSelect(item);
        this.fragment.showFilterName();
    }
}
