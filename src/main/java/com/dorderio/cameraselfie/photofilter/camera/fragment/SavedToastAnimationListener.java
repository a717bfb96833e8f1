/*
 * Animation listener for the saved toast. Only the end callback acts: it hides the fragment's
 * savedToast and takes it out of layout. The start and repeat callbacks are left empty.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the saved toast from layout once its hide animation ends.
 */
class SavedToastAnimationListener implements Animation.AnimationListener {
    final CameraPreviewFragment fragment;

    SavedToastAnimationListener(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onAnimationStart(Animation p1) {
    }

    @Override
    public void onAnimationEnd(Animation p1) {
        // GONE rather than INVISIBLE, so the toast stops taking space.
        fragment.savedToast.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation p1) {
    }
}
