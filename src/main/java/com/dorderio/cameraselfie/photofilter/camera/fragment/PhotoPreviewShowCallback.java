package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Shows the save button.
 */
class PhotoPreviewShowCallback implements c.c.a_2 {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShowCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a() {
        PhotoPreviewFragment.setViewShown(fragment, fragment.saveButton);
    }
}
