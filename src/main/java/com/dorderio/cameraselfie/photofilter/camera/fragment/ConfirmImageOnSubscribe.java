/*
 * Observable source that, when the fragment is still added, shows the save button with the confirm
 * icon, then emits true and completes. If the fragment is not added, it emits nothing at all.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;


import com.dorderio.cameraselfie.photofilter.R;

class ConfirmImageOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final ConfirmMapFunc owner;

    ConfirmImageOnSubscribe(ConfirmMapFunc confirmMapFunc) {
        this.owner = confirmMapFunc;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        if (this.owner.fragment.isAdded()) {
            owner.fragment.showSaveButton(owner.fragment.saveButton);
            owner.fragment.saveButton.setImageResource(R.drawable.ic_confirm);
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }
}
