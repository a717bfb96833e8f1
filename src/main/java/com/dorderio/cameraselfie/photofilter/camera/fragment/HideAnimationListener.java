/*
 * Hides the filter-name label once its fade-out animation finishes. HideAnimationRunnable attaches
 * this listener to the out animation, and only the end callback does anything.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final HideAnimationRunnable parent;

    HideAnimationListener(HideAnimationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // isShown is false when the label or any ancestor is not visible, so GONE is only set on a
        // label that is still on screen.
        if (parent.fragment.filterNameText.isShown()) {
            parent.fragment.filterNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
