/*
 * Drives the filter-name hint. When the animation starts, filterNameText is made visible if it is
 * not shown. When it ends, hideTipTask is posted on cameraHandler to run one second later.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;
import android.view.animation.Animation;

class HintAnimationListener implements Animation.AnimationListener {

    final CameraPreviewFragment fragment;

    HintAnimationListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public void onAnimationStart(Animation animation) {
        if (!this.fragment.filterNameText.isShown()) {
            this.fragment.filterNameText.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animation animation) {
        fragment.cameraHandler.postDelayed(this.fragment.hideTipTask, 1000);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
