/*
 * Animator listener for the beautify panel of PhotoPreviewFragment. Whichever of end or cancel
 * runs first clears the key listener, detaches the layout from its parent and nulls the fragment's
 * field. Start and repeat do nothing. Both callbacks test that field, so the removal runs once per
 * layout.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Detaches beautifyLayout from its parent when the hide animation ends or is cancelled.
 */
class PhotoBeautifyRemovingAnimatorListener implements Animator.AnimatorListener {

    final PhotoPreviewFragment fragment;

    PhotoBeautifyRemovingAnimatorListener(PhotoPreviewFragment photoPreviewFragment) {
        fragment = photoPreviewFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.fragment.beautifyLayout != null) {
            // Clears the key listener first, so the removed layout no longer handles keys.
            this.fragment.beautifyLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.beautifyLayout.getParent();
            // A layout that is already detached has no parent. Then only the listener and the
            // field are cleared.
            if (parent != null) {
                parent.removeView(this.fragment.beautifyLayout);
            }
            // Clearing the field turns the end call that follows a cancel into a no-op.
            this.fragment.beautifyLayout = null;
        }
    }

    /**
     * Handled like end, so a cancelled animation still removes the layout.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if (this.fragment.beautifyLayout != null) {
            this.fragment.beautifyLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.beautifyLayout.getParent();
            if (parent != null) {
                parent.removeView(this.fragment.beautifyLayout);
            }
            this.fragment.beautifyLayout = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
