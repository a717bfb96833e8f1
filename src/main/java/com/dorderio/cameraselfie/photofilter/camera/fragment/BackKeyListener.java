/*
 * Back-key handler for CameraPreviewFragment: a back press while the filter list is showing hides
 * the list and brings the bottom controls back.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final CameraPreviewFragment fragment;

    BackKeyListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key down is handled; every other event passes through.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (this.fragment.filterListLayout.isShown()) {
            this.fragment.hideFilterList();
            this.fragment.showBottomControls();
        }
        // A back key-down is consumed even when the filter list is already hidden, so it stops
        // here in both cases.
        return true;
    }
}
