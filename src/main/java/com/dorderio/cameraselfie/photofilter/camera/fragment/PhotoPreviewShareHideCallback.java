package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Hides the share button.
 */
class PhotoPreviewShareHideCallback implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareHideCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.setViewHidden(fragment, fragment.shareButton);
    }
}
