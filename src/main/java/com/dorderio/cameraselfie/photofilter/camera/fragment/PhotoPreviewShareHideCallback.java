/*
 * An Rx action that shows the share button again through showSaveButton when called, with no other
 * effect.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewShareHideCallback implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareHideCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call() {
        fragment.showSaveButton(fragment.shareButton);
    }
}
