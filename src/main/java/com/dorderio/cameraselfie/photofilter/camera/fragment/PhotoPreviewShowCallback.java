/*
 * An Rx action that hides the save button through hideSaveButton when called, and does nothing
 * else.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewShowCallback implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call() {
        fragment.hideSaveButton(fragment.saveButton);
    }
}
