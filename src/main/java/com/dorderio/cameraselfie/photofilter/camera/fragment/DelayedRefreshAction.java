/*
 * Calls subscribeShare on the fragment of the given InitSubscriber. InitSubscriber schedules it on
 * a computation worker one second after a load.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

class DelayedRefreshAction implements Action0 {

    final InitSubscriber initSubscriber;

    DelayedRefreshAction(InitSubscriber initSubscriber) {
        this.initSubscriber = initSubscriber;
    }

    @Override
    public void call() {
        initSubscriber.fragment.subscribeShare();
    }
}
