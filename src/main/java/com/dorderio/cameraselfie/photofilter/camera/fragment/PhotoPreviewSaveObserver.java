/*
 * Handles the Uri of a plain save. The save button is shown again; a null Uri gives the failure
 * toast, and any other Uri shows the saved toast, finishes the save and records success.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;

class PhotoPreviewSaveObserver extends Subscriber<Uri> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewSaveObserver(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onCompleted() {
        // Cleared on completion and on error alike; an error shows no toast.
        fragment.saveSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        fragment.saveSubscription = null;
    }

    @Override
    public void onNext(Uri u) {
        fragment.showSaveButton(fragment.saveButton);
        if (u == null) {
            fragment.showSaveFailToast();
        } else {
            fragment.showSavedToast(u);
            fragment.finishSave();
            AnalyticsTracker.trackEvent(fragment.context, "SaveResult", "Success", "");
        }
    }
}
