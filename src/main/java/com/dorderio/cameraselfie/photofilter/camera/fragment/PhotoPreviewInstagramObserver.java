package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.net.Uri;

import c.g_2;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;

class PhotoPreviewInstagramObserver extends g_2<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramObserver(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void b_() {
        fragment.saveSubscription = null;
    }

    @Override
    public void a(Throwable e) {
        fragment.saveSubscription = null;
    }

    @Override
    public void a(Uri u) {
        PhotoPreviewFragment.setViewHidden(fragment, fragment.instagramButton);
        if (u == null) {
            fragment.showSaveFailToast();
        } else {
            IntentUtils.shareToApp(fragment.getActivity(), "com.instagram.android", u, "image/*");
            AnalyticsTracker.trackEvent(fragment.context, "SaveResult", "Success", "");
        }
    }
}
