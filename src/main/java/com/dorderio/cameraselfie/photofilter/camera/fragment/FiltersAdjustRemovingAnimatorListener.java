/*
 * Animator listener for the filters panel in PhotoPreviewFragment. Whichever of end or cancel runs
 * first clears the key listener, detaches the layout from whatever parent it has and nulls the
 * field. Start and repeat do nothing, so the removal happens once per layout.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Detaches filtersLayout from its parent when the hide animation ends or is cancelled.
 */
class FiltersAdjustRemovingAnimatorListener implements Animator.AnimatorListener {

    final PhotoPreviewFragment fragment;

    FiltersAdjustRemovingAnimatorListener(PhotoPreviewFragment photoPreviewFragment) {
        fragment = photoPreviewFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.fragment.filtersLayout != null) {
            // Clears the key listener before detaching, so the panel stops handling keys.
            this.fragment.filtersLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.filtersLayout.getParent();
            // With no parent the panel is already detached, and only the listener and the field
            // are cleared.
            if (parent != null) {
                parent.removeView(this.fragment.filtersLayout);
            }
            // Nulling the field makes the end call that follows a cancel a no-op.
            this.fragment.filtersLayout = null;
        }
    }

    /**
     * Cancel is handled like end, so a cancelled animation still removes the layout.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if (this.fragment.filtersLayout != null) {
            this.fragment.filtersLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.filtersLayout.getParent();
            if (parent != null) {
                parent.removeView(this.fragment.filtersLayout);
            }
            this.fragment.filtersLayout = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
