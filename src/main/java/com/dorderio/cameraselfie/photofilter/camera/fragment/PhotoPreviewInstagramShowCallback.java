package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Shows the button that shares to the target app.
 */
class PhotoPreviewInstagramShowCallback implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramShowCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.setViewShown(fragment, fragment.instagramButton);
    }
}
