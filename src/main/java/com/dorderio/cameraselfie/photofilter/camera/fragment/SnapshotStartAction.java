package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Plays the shutter animation when the snapshot starts.
 */
class SnapshotStartAction implements c.c.a_2 {

    final SnapshotOnSubscribe parent;

    SnapshotStartAction(SnapshotOnSubscribe parent) {
        this.parent = parent;
    }

    @Override
    public void a() {
        parent.fragment.playShutterAnimation();
    }
}
