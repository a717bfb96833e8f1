/*
 * Passes a close button tap to the FiltersAdjustLayout listener, if one is set.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.view.View;

class FiltersCloseListener implements View.OnClickListener {
    final FiltersAdjustLayout layout;

    FiltersCloseListener(FiltersAdjustLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onCloseClicked();
        }
    }
}
