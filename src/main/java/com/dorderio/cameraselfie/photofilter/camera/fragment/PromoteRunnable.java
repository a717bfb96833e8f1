/*
 * When run, shows the fragment's promote activity, but does nothing if the fragment has been
 * detached since this was created.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Shows the promote activity if the fragment is still added when this runs.
 */
class PromoteRunnable implements Runnable {
    final PhotoPreviewFragment fragment;

    PromoteRunnable(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.showPromoteActivity();
        }
    }
}
