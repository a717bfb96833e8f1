/*
 * Handles the saved Uri for a general share. The share button comes back; a null Uri gives the
 * failure toast, and otherwise the image is offered through a share intent with an image MIME type
 * and a success event is logged.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;

class PhotoPreviewShareObserver extends Subscriber<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewShareObserver(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onCompleted() {
        fragment.saveSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        // An error clears saveSubscription and nothing else, so no toast appears.
        fragment.saveSubscription = null;
    }

    @Override
    public void onNext(Uri u) {
        fragment.showSaveButton(fragment.shareButton);
        if (u == null) {
            fragment.showSaveFailToast();
        } else {
            IntentUtils.share(fragment.activity, u, "image/*");
            AnalyticsTracker.trackEvent(fragment.context, "SaveResult", "Success", "");
        }
    }
}
