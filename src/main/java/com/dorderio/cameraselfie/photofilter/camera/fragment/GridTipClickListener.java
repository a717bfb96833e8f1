/*
 * Click listener that passes any click to CameraPreviewFragment.showGridTemplates, whichever view
 * was clicked.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;

/**
 * A click on the view this is set on opens the grid templates.
 */
class GridTipClickListener implements View.OnClickListener {
    final CameraPreviewFragment fragment;

    GridTipClickListener(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.showGridTemplates();
    }
}
