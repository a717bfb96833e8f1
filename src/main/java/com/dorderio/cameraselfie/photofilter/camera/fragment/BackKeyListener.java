package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final CameraPreviewFragment fragment;

    BackKeyListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key down (action 0, key code 4) is handled; every other event passes through.
        if (event.getAction() != 0 || event.getKeyCode() != 4) {
            return false;
        }
        if (this.fragment.filterListLayout.isShown()) {
            this.fragment.hideFilterList();
            this.fragment.showBottomControls();
        }
        // Back is consumed even when the filter list is not showing.
        return true;
    }
}
