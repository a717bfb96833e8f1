/*
 * Animator listener for the filter list in CameraPreviewFragment. Whichever of end or cancel runs
 * first clears the key listener, removes the layout from controlsLayer and nulls the field. Start
 * and repeat do nothing.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.animation.Animator;

/**
 * Removes filterListLayout from controlsLayer when the hide animation ends or is cancelled. Unlike
 * the other removers, it does not look up the parent.
 */
class FilterListRemovingAnimatorListener implements Animator.AnimatorListener {

    final CameraPreviewFragment fragment;

    FilterListRemovingAnimatorListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (this.fragment.filterListLayout != null) {
            this.fragment.filterListLayout.setOnKeyListener(null);
            // controlsLayer must be non-null whenever filterListLayout is still set, because it is
            // used here without a check.
            this.fragment.controlsLayer.removeView(this.fragment.filterListLayout);
            // The null check plus this reset keep the end call that follows a cancel from removing
            // the view twice.
            this.fragment.filterListLayout = null;
        }
    }

    public void onAnimationCancel(Animator animation) {
        if (this.fragment.filterListLayout != null) {
            this.fragment.filterListLayout.setOnKeyListener(null);
            this.fragment.controlsLayer.removeView(this.fragment.filterListLayout);
            this.fragment.filterListLayout = null;
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
