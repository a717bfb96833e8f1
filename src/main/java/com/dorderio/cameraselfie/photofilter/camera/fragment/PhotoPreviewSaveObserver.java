package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.net.Uri;

import c.g_2;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;

/**
 * Handles the result of saving the photo from the preview.
 */
class PhotoPreviewSaveObserver extends g_2<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewSaveObserver(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void b_() {
        // The subscription is cleared on both end paths.
        fragment.saveSubscription = null;
    }

    @Override
    public void a(Throwable e) {
        fragment.saveSubscription = null;
    }

    @Override
    public void a(Uri u) {
        PhotoPreviewFragment.setViewHidden(fragment, fragment.saveButton);
        // A null URI means the save failed; only a non-null one finishes the save and logs
        // success.
        if (u == null) {
            fragment.showSaveFailToast();
        } else {
            PhotoPreviewFragment.showSavedMessage(fragment, u);
            fragment.finishSave();
            AnalyticsTracker.trackEvent(fragment.context, "SaveResult", "Success", "");
        }
    }
}
