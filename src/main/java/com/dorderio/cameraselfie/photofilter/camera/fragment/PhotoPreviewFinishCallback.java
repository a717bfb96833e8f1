/*
 * Ends a save task for the preview fragment. Each outcome shows the confirm button again and
 * clears saveTask. A selected image then finishes the activity, a load start goes back, and a
 * failure stays on screen.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.camera.PhotoLoadListener;

class PhotoPreviewFinishCallback implements PhotoLoadListener {
    final PhotoPreviewFragment fragment;

    PhotoPreviewFinishCallback(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onImageSelected(Uri u) {
        fragment.showSaveButton(fragment.confirmButton);
        fragment.saveTask = null;
        // The activity can be null once the fragment is detached, so finish is skipped then.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onLoadStart() {
        fragment.showSaveButton(fragment.confirmButton);
        fragment.saveTask = null;
        fragment.goBack();
    }

    @Override
    public void onLoadFailed() {
        fragment.showSaveButton(fragment.confirmButton);
        fragment.saveTask = null;
    }
}
