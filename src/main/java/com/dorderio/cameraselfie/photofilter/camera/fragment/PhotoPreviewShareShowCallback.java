package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Shows the share button.
 */
class PhotoPreviewShareShowCallback implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareShowCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.setViewShown(fragment, fragment.shareButton);
    }
}
