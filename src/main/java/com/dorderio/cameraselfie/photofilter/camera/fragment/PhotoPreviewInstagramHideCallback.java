package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Hides the button that shares to the target app.
 */
class PhotoPreviewInstagramHideCallback implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramHideCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.setViewHidden(fragment, fragment.instagramButton);
    }
}
