package com.dorderio.cameraselfie.photofilter.storage;

import android.util.Log;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

/**
 * Counts the bytes of saves still in progress and rejects new saves while that total is at or
 * above the limit.
 */
public class MediaSaverImpl implements SaveCallback {

    /**
     * Increased here for each accepted save and decreased by SaveSubscriber after its result.
     */
    long queuedBytes = 0;
    private QueueListener queueListener;

    /**
     * 31457280 = 30 x 1024 x 1024 bytes.
     */
    public boolean isQueueFull() {
        // the queue is full once 30 MB of image data are pending
        return queuedBytes >= 31457280L;
    }

    @Override
    public void save(ImageData data, ResultCallback callback) {
        // A rejected save logs, and its callback gets null as for any failed save.
        if (isQueueFull()) {
            Log.e("MediaSaverImpl", "Cannot add image when the queue is full");
            callback.onResult(null);
        } else {
            // Counted before the save starts, so the next call already sees the new total.
            this.queuedBytes += data.getData().length;
            // The listener hears true only on the call that pushes the total to the limit.
            if(this.isQueueFull())
                this.notifyQueueFull();

            rx.Observable.create(new SaveOnSubscribe(this, data))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SaveSubscriber(this, callback, data));
        }
    }

    private void notifyQueueFull() {
        if (this.queueListener != null) {
            this.queueListener.onQueueFullChanged(true);
        }
    }

    final void notifyQueueDrained() {
        if(this.queueListener != null) {
            this.queueListener.onQueueFullChanged(false);
        }
    }
}
