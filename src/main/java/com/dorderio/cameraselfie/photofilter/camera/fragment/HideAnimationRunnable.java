/*
 * When run, starts the filter-name label's out animation and attaches a listener that sets the
 * label GONE once that animation ends.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

class HideAnimationRunnable implements Runnable {

    final CameraPreviewFragment fragment;

    HideAnimationRunnable(CameraPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when the fragment is not added to an activity.
        if (fragment.isAdded()) {
            fragment.filterNameText.clearAnimation();
            fragment.filterNameText.startAnimation(fragment.filterNameOutAnim);
            fragment.filterNameOutAnim.setAnimationListener(new HideAnimationListener(this));
        }
    }
}
