/*
 * Observable source for the promotion step. On subscribe, an attached fragment marks its auto-save
 * state as changed and hides its save button; true is then emitted and the stream completes.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;

/** Starts the promotion step after the first auto-save: the save button waits behind the spinner. */
class PromotionOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final PhotoPreviewFragment fragment;

    PromotionOnSubscribe(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        if (fragment.isAdded()) {
            fragment.session.getAutoSaveState().setItemChanged(true);
            fragment.hideSaveButton(fragment.saveButton);
        }
        // Emitted even when the fragment is detached, so subscribers always get one value and
        // completion.
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
