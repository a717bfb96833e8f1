/*
 * An Rx action that hides the Instagram button through hideSaveButton when called, and does
 * nothing else.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class PhotoPreviewInstagramShowCallback implements Action0 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramShowCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call() {
        fragment.hideSaveButton(fragment.instagramButton);
    }
}
