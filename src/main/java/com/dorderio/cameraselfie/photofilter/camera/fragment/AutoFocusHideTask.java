/*
 * A Runnable that hides the fragment's autoFocusView when it runs. It does nothing once the camera
 * controller is null or released, so a run after release leaves the view alone.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import torsavia.photoeditor.rating.ViewUtils;

/**
 * Hides the autofocus view, but only while the camera controller exists and isn't released.
 */
class AutoFocusHideTask implements Runnable {
        final CameraPreviewFragment previewFragment;

        AutoFocusHideTask(CameraPreviewFragment fragment) {
            previewFragment = fragment;
        }

        @Override
        public void run() {
            if (previewFragment.cameraController != null && !previewFragment.cameraController.isReleased()) {
                ViewUtils.hide(previewFragment.autoFocusView);
            }
        }
    }
