/*
 * Animator listener for the beautify panel of CameraPreviewFragment. Whichever of end or cancel
 * runs first clears the key listener, detaches the layout and nulls the fragment's field. Start
 * and repeat do nothing. Both callbacks test that shared field, so the removal happens once per
 * layout.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Detaches beautifyLayout from its parent when the hide animation ends or is cancelled.
 */
class BeautifyRemovingAnimatorListener implements Animator.AnimatorListener {

    final CameraPreviewFragment fragment;

    BeautifyRemovingAnimatorListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (this.fragment.beautifyLayout != null) {
            // Clears the key listener first, so the removed layout no longer handles keys.
            this.fragment.beautifyLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.beautifyLayout.getParent();
            // A layout that has already been detached has no parent. In that case only the
            // listener and the field are cleared.
            if (parent != null) {
                parent.removeView(this.fragment.beautifyLayout);
            }
            // Clearing the field makes the end call that follows a cancel a no-op.
            this.fragment.beautifyLayout = null;
        }
    }

    /**
     * Handled like end, so a cancelled animation still removes the layout.
     */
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

    public void onAnimationRepeat(Animator animation) {
    }
}
