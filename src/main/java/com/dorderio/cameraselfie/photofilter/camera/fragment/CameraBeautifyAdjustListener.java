/*
 * Connects the beauty adjust panel to the live camera. Smooth and saturation values go into the
 * capture session's camera properties, are saved in PreferenceStore and trigger
 * updateBeautifyEffect. Brightness goes to the fragment's setExposure, and close hides the panel.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.filter.ui.BeautifyFilterAdjustLayout;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

class CameraBeautifyAdjustListener implements BeautifyFilterAdjustLayout.AdjustListener {

    final CameraPreviewFragment fragment;

    CameraBeautifyAdjustListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    @Override
    public void onSmoothChanged(int value) {
        int progress = value;
        // An equal value is skipped, so an unchanged smooth level writes no preference and does
        // not redo the effect.
        if (this.fragment.captureSession.getCameraProperties().getBeautySmooth() != progress) {
            this.fragment.captureSession.getCameraProperties().setBeautySmooth(progress);
            PreferenceStore.setSmooth(this.fragment.context, progress);
            this.fragment.updateBeautifyEffect();
        }
    }

    @Override
    public void onBrightnessChanged(int value) {
        // The brightness goes to setExposure as-is, without the percent-to-fraction conversion used in
        // PhotoBeautifyAdjustListener.
        this.fragment.setExposure(value);
    }

    @Override
    public void onSaturationChanged(int value) {
        int progress = value;
        if (this.fragment.captureSession.getCameraProperties().getBeautySaturation() != progress) {
            this.fragment.captureSession.getCameraProperties().setBeautySaturation(progress);
        }
        // Unlike smooth, the preference write and the effect update run on every callback, even
        // when the value did not change.
        PreferenceStore.setSaturation(this.fragment.context, progress);
        this.fragment.updateBeautifyEffect();
    }

    @Override
    public void onCloseClicked() {
        this.fragment.hideBeautifyAdjust();
    }
}
