/*
 * An Rx action that restores the fragment's save button through showSaveButton when invoked, with
 * no other effect.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewHideCallback implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHideCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call() {
        fragment.showSaveButton(fragment.saveButton);
    }
}
