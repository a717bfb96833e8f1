/*
 * Runnable that turns the fragment's touchEnabled flag back on when it runs, for example when it
 * is posted to a handler.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

class EnableTouchRunnable implements Runnable {

    final CameraPreviewFragment fragment;

    EnableTouchRunnable(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public void run() {
        this.fragment.touchEnabled = true;
    }
}
