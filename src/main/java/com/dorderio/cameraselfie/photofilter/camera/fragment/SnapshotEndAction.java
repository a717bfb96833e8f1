/*
 * Runs on the main thread after a frame is converted. It clears the fragment's hasChanges and
 * fromSettings flags, then calls onCaptureSuccess.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class SnapshotEndAction implements Action0 {

    final SnapshotOnSubscribe parent;

    SnapshotEndAction(SnapshotOnSubscribe parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
        parent.fragment.hasChanges = false;
        parent.fragment.fromSettings = false;
        parent.fragment.onCaptureSuccess();
    }
}
