package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.net.Uri;

import c.g_2;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;

/**
 * Saves the photo, then opens a general share.
 */
class PhotoPreviewShareObserver extends g_2<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareObserver(PhotoPreviewFragment f) {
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
        PhotoPreviewFragment.setViewHidden(fragment, fragment.shareButton);
        // A null URI shows the failure toast; only a saved URI is shared and logged.
        if (u == null) {
            fragment.showSaveFailToast();
        } else {
            IntentUtils.share(fragment.activity, u, "image/*");
            AnalyticsTracker.trackEvent(fragment.context, "SaveResult", "Success", "");
        }
    }
}
