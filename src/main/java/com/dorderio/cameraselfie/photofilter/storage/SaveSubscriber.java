package com.dorderio.cameraselfie.photofilter.storage;

import rx.Subscriber;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

/**
 * Passes the save result to the callback and gives back the bytes this save reserved.
 */
class SaveSubscriber extends Subscriber<String> {

    final MediaSaverImpl owner;
    final SaveCallback.ResultCallback callback;
    final ImageData data;

    SaveSubscriber(MediaSaverImpl owner, SaveCallback.ResultCallback callback, ImageData data) {
        this.owner = owner;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // On error the callback receives null in place of a path, and the reserved bytes are
        // given back as after a success.
        this.onNext(null);
    }

    @Override
    public void onNext(String file) {
        this.callback.onResult(file);
        // Comparing the full state before and after the subtraction sends the drained notice only
        // when the total drops from at or above 31457280 to below it.
        boolean queueFull = this.owner.isQueueFull();
        this.owner.queuedBytes = this.owner.queuedBytes - this.data.getData().length;
        if(this.owner.isQueueFull() != queueFull) {
            this.owner.notifyQueueDrained();
        }

    }

    @Override
    public void onCompleted() {

    }
}
