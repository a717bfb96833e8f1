/*
 * When subscribed, converts the session's camera properties to GridParams, sets them on gridItem's
 * item at index 0 and emits true. With no gridItem it emits false, and it completes in both cases.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;


import com.ixvovia.photogrid.data.GridParams;

class GridParamsOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final PhotoPreviewFragment fragment;

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        if (fragment.gridItem == null) {
            subscriber.onNext(false);
            subscriber.onCompleted();
        } else {
            GridParams gridParam = this.fragment.session.getCameraProperties().toGridParams();
            fragment.gridItem.setItemParams(0, gridParam);
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    GridParamsOnSubscribe(PhotoPreviewFragment photoPreviewFragment) {
        fragment = photoPreviewFragment;
    }
}
