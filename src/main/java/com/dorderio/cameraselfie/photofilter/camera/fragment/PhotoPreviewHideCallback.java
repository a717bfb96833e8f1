package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Hides the save button.
 */
class PhotoPreviewHideCallback implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHideCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.setViewHidden(fragment, fragment.saveButton);
    }
}
