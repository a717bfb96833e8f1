/*
 * Handles the saved Uri for Instagram sharing. It shows the Instagram button again, then either
 * reports a failed save for a null Uri or opens a share to the Instagram app and records a success
 * event.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;

class PhotoPreviewInstagramObserver extends Subscriber<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewInstagramObserver(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onCompleted() {
        // Both ending paths clear saveSubscription, so the fragment does not hold on to a finished
        // subscription.
        fragment.saveSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        fragment.saveSubscription = null;
    }

    @Override
    public void onNext(Uri u) {
        fragment.showSaveButton(fragment.instagramButton);
        if (u == null) {
            fragment.showSaveFailToast();
        } else {
            IntentUtils.shareToApp(fragment.getActivity(), "com.instagram.android", u, "image/*");
            AnalyticsTracker.trackEvent(fragment.context, "SaveResult", "Success", "");
        }
    }
}
