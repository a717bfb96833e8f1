package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;


/**
 * All cleanup happens on completion: the busy flag goes off, loading is hidden and the sticker tip
 * is shown. Values are ignored.
 */
class FinishSubscriber extends Subscriber<Boolean> {

    final PhotoPreviewFragment fragment;

    FinishSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void onCompleted() {
        fragment.session.getAutoSaveState().setAnimateStage(false);
        fragment.finishSave();
        fragment.showStickerTip();
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed step ends the save as completion does, so the save button comes back.
        onCompleted();
    }

    @Override
    public void onNext(Boolean o) {
    }
}
