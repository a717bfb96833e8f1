/*
 * A Runnable that calls showGridTip on the fragment each time it runs, wherever it is posted.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Posted to show the grid tip for the camera preview fragment.
 */
class GridTipRunnable implements Runnable {
    final CameraPreviewFragment fragment;

    GridTipRunnable(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void run() {
        fragment.showGridTip();
    }
}
