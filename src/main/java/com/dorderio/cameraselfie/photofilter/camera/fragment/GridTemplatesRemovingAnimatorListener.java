/*
 * Animator listener for the grid templates panel in CameraPreviewFragment. Whichever of end or
 * cancel runs first clears the key listener, detaches the panel from its parent and nulls the
 * field. Start and repeat do nothing. Both callbacks test that field, so the removal happens once
 * per panel.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Detaches gridTemplatesLayout from its parent when the hide animation ends or is cancelled.
 */
class GridTemplatesRemovingAnimatorListener implements Animator.AnimatorListener {

    final CameraPreviewFragment fragment;

    GridTemplatesRemovingAnimatorListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (this.fragment.gridTemplatesLayout != null) {
            // The key listener is cleared first, so the panel no longer handles keys once it is
            // removed.
            this.fragment.gridTemplatesLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.gridTemplatesLayout.getParent();
            // A panel that is already detached has no parent, so only the listener and the field
            // are cleared.
            if (parent != null) {
                parent.removeView(this.fragment.gridTemplatesLayout);
            }
            // Nulling the field makes the end call that follows a cancel a no-op.
            this.fragment.gridTemplatesLayout = null;
        }
    }

    /**
     * Handled like end, so a cancelled animation still removes the panel.
     */
    public void onAnimationCancel(Animator animation) {
        if (this.fragment.gridTemplatesLayout != null) {
            this.fragment.gridTemplatesLayout.setOnKeyListener(null);
            ViewGroup parent = (ViewGroup) this.fragment.gridTemplatesLayout.getParent();
            if (parent != null) {
                parent.removeView(this.fragment.gridTemplatesLayout);
            }
            this.fragment.gridTemplatesLayout = null;
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
