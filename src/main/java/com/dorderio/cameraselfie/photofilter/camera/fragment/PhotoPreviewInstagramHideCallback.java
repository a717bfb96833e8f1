/*
 * An Rx action that shows the Instagram button again through showSaveButton when called, and does
 * nothing else.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewInstagramHideCallback implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramHideCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call() {
        fragment.showSaveButton(fragment.instagramButton);
    }
}
