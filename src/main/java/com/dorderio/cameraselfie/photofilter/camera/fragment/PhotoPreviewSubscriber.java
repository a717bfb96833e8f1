package com.dorderio.cameraselfie.photofilter.camera.fragment;

import c.g_2;

/**
 * Shows the save button and emits true, then b_.
 */
class PhotoPreviewSubscriber implements c.b_2.a_2<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewSubscriber(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void a(g_2<? super Boolean> subscriber) {
        // When detached, nothing is emitted at all: no value and no b_.
        if (fragment.isAdded()) {
            PhotoPreviewFragment.setViewShown(fragment, fragment.saveButton);
            subscriber.a(Boolean.valueOf(true));
            subscriber.b_();
        }
    }
}
