/*
 * Acts as an Observable source that loads the image item. It emits the boolean result of loadImage
 * and completes, or passes any exception on as onError. The result is also written to the tracker
 * log.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;


class InstagramImageLoader implements Observable.OnSubscribe<Boolean> {
    final InstagramAdjustFragment fragment;

    InstagramImageLoader(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void call(Subscriber<? super Boolean> s) {
        try {
            // With no activity, onCompleted is called without a value, so the value handler never runs.
            if (fragment.getActivity() == null) {
                s.onCompleted();
            } else {
                // This source switches no threads, so the load runs on whatever thread subscribes.
                boolean result = fragment.imageItem.loadImage();
                fragment.tracker.log("loadImage result=" + result);
                s.onNext(Boolean.valueOf(result));
                s.onCompleted();
            }
        } catch (Exception e) {
            s.onError(e);
        }
    }
}
