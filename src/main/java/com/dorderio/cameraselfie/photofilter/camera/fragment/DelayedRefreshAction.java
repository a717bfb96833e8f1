package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Runs the fragment's subscribeShare once the delay scheduled by InitSubscriber has passed.
 */
class DelayedRefreshAction implements c.c.a_2 {

    final InitSubscriber initSubscriber;

    DelayedRefreshAction(InitSubscriber initSubscriber) {
        this.initSubscriber = initSubscriber;
    }

    @Override
    public void a() {
        initSubscriber.fragment.subscribeShare();
    }
}
