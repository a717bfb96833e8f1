/*
 * A Runnable that calls the fragment's refreshCameraActivity when run, so the refresh can be
 * posted to run later.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

class RefreshPreviewTask implements Runnable {

    final CameraPreviewFragment fragment;

    RefreshPreviewTask(CameraPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshCameraActivity();
    }
}
