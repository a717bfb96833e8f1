/*
 * Posted to the main thread when a snapshot begins, so the fragment plays its shutter animation
 * there.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class SnapshotStartAction implements Action0 {

    final SnapshotOnSubscribe parent;

    SnapshotStartAction(SnapshotOnSubscribe parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
        parent.fragment.playShutterAnimation();
    }
}
