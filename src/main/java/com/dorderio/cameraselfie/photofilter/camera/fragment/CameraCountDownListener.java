/*
 * Bridges the countdown view to the camera screen: when the countdown ends, it calls doCapture on
 * the held fragment.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.ui.CountDownView;

class CameraCountDownListener implements CountDownView.CountDownFinishListener {
    final CameraPreviewFragment fragment;

    CameraCountDownListener(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onCountDownFinish() {
        fragment.doCapture();
    }
}
