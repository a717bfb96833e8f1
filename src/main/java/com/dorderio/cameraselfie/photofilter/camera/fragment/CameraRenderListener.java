/*
 * On each rendered frame, ends a camera switch by clearing switchingCamera and setting
 * fromSettings. While touchEnabled is false, each frame also posts updateTask on cameraHandler to
 * run one second later.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

class CameraRenderListener implements jp.co.cyberagent.android.gpuimage.FrameRenderListener {

    final CameraPreviewFragment fragment;

    CameraRenderListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    @Override
    public void onFrameRendered() {
        if (this.fragment.switchingCamera) {
            this.fragment.switchingCamera = false;
            this.fragment.fromSettings = true;
        }
        if (!this.fragment.touchEnabled) {
            this.fragment.cameraHandler.postDelayed(this.fragment.updateTask, 1000);
        }
    }
}
