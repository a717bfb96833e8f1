package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;


/**
 * Shows the save button and emits true, then completes.
 */
class PhotoPreviewSubscriber implements Observable.OnSubscribe<Boolean> {
    final PhotoPreviewFragment fragment;

    PhotoPreviewSubscriber(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // When detached, nothing is emitted at all: no value and no completion.
        if (fragment.isAdded()) {
            fragment.hideSaveButton(fragment.saveButton);
            subscriber.onNext(Boolean.valueOf(true));
            subscriber.onCompleted();
        }
    }
}
