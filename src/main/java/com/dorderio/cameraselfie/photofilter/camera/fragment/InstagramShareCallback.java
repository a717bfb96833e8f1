/*
 * Receives the outcome of exporting the image for Instagram. Every outcome hides the confirm
 * button's spinner, clears exportTask and records an InstagramSaveResult event. Only
 * onImageSelected passes the Uri to the Instagram app through a share intent.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.camera.PhotoLoadListener;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;
import torsavia.photoeditor.rating.EventLogger;

class InstagramShareCallback implements PhotoLoadListener {
    final InstagramAdjustFragment fragment;

    InstagramShareCallback(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onImageSelected(Uri u) {
        fragment.hideSpinner(fragment.confirmButton);
        // The changed flag is cleared and saveUri is set, so the exported image now counts as
        // saved.
        fragment.imageItem.setChanged(false);
        fragment.saveUri = u;
        fragment.exportTask = null;
        fragment.tracker.log("Share to instagram");
        EventLogger.log("Share to instagram");
        IntentUtils.shareToApp(fragment.getActivity(), "com.instagram.android", u, "image/*");
        AnalyticsTracker.trackEvent(fragment.context, "InstagramSaveResult", "Success", "");
    }

    @Override
    public void onLoadStart() {
        fragment.hideSpinner(fragment.confirmButton);
        fragment.exportTask = null;
        AnalyticsTracker.trackEvent(fragment.context, "InstagramSaveResult", "Cancel", "");
    }

    @Override
    public void onLoadFailed() {
        fragment.hideSpinner(fragment.confirmButton);
        fragment.exportTask = null;
        AnalyticsTracker.trackEvent(fragment.context, "InstagramSaveResult", "Fail", "");
    }
}
