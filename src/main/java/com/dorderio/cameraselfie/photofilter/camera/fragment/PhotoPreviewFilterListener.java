/*
 * Forwards filter panel events to the preview fragment. A selected filter is applied, alpha
 * changes update the filter alpha, and close hides the panel.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.filter.ui.FiltersAdjustLayout;
import com.ixvovia.filter.core.FilterItem;

class PhotoPreviewFilterListener implements FiltersAdjustLayout.FiltersAdjustListener {
    final PhotoPreviewFragment fragment;

    PhotoPreviewFilterListener(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onFilterSelected(FilterItem f) {
        fragment.applyFilter(f);
    }

    @Override
    public boolean shouldIntercept() {
        // Returning a constant false means the panel never intercepts, whatever its state.
        return false;
    }

    @Override
    public void onAlphaChanged(int p) {
        fragment.updateFilterAlpha(p);
    }

    @Override
    public void onCloseClicked() {
        fragment.hideFilterAdjust();
    }
}
