/*
 * Maps any Boolean, ignoring its value, to a fresh Observable built on ConfirmImageOnSubscribe, so
 * the confirm-button change runs once per subscription.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.functions.Func1;

class ConfirmMapFunc implements Func1<Boolean, Observable<Boolean>> {

    final PhotoPreviewFragment fragment;

    ConfirmMapFunc(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public Observable<Boolean> call(Boolean aBoolean) {
        return Observable.create(new ConfirmImageOnSubscribe(this));
    }
}
