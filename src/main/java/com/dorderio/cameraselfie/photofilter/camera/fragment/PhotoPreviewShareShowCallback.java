/*
 * An Rx action that hides the share button through hideSaveButton when called, with no other
 * effect.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewShareShowCallback implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareShowCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call() {
        fragment.hideSaveButton(fragment.shareButton);
    }
}
