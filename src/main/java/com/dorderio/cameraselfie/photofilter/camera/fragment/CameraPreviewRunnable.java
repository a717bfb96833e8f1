package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Posted to show the grid tip for the camera preview fragment.
 */
class CameraPreviewRunnable implements Runnable {
    final CameraPreviewFragment fragment;

    CameraPreviewRunnable(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void run() {
        fragment.showGridTip();
    }
}
