package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Errors and completion are ignored; only a delivered value restores the preview UI.
 */
class InitSubscriber extends Subscriber<Boolean> {

    final PhotoPreviewFragment fragment;

    InitSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // A failed load takes the load-error path: the spinner goes, an error toast shows and
        // the screen goes back.
        fragment.photoHandler.sendEmptyMessage(1000);
    }

    @Override
    public void onNext(Boolean o) {
        fragment.setHideViews(true);
        fragment.showBottomLayout();
        fragment.updateFilterVisibility();
        fragment.resumePreview();
        // subscribeShare runs through DelayedRefreshAction one second after the UI is restored.
        Schedulers.computation().createWorker().schedule(new DelayedRefreshAction(this), 1, TimeUnit.SECONDS);
    }
}
