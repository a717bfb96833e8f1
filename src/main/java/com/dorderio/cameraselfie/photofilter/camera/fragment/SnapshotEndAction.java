package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Clears the change flags before telling the fragment that capture succeeded.
 */
class SnapshotEndAction implements c.c.a_2 {

    final SnapshotOnSubscribe parent;

    SnapshotEndAction(SnapshotOnSubscribe parent) {
        this.parent = parent;
    }

    @Override
    public void a() {
        parent.fragment.hasChanges = false;
        parent.fragment.fromSettings = false;
        parent.fragment.onCaptureSuccess();
    }
}
