/*
 * Animation listener for the shutter overlay. When the animation ends, the fragment's
 * shutterAnimateView is set to GONE, so the overlay is no longer drawn and no longer takes layout
 * space. The start and repeat callbacks do nothing.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the shutter overlay when its animation ends.
 */
class ShutterAnimationListener implements Animation.AnimationListener {
    final CameraPreviewFragment fragment;

    ShutterAnimationListener(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // The view may already be null or hidden by then; in both cases nothing is done.
        if (fragment.shutterAnimateView != null && fragment.shutterAnimateView.isShown()) {
            fragment.shutterAnimateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
