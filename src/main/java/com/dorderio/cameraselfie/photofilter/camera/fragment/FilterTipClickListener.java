/*
 * On a click, stores false under the "FilterTip" preference key and then calls removeExposureTip,
 * so the dismissal is recorded before the tip is removed.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;

import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

class FilterTipClickListener implements View.OnClickListener {

    final CameraPreviewFragment fragment;

    FilterTipClickListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public void onClick(View v) {
        PreferenceStore.setBoolean(this.fragment.context, "FilterTip", false);
        this.fragment.removeExposureTip();
    }
}
