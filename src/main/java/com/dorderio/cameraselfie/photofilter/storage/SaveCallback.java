/*
 * Defines asynchronous image saving, a callback that gets the saved path or null, and a queue-full
 * listener.
 */
package com.dorderio.cameraselfie.photofilter.storage;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

public interface SaveCallback {
    public void save(ImageData data, ResultCallback callback);
    public interface ResultCallback {
        public void onResult(String imageUri);
    }

    public interface QueueListener {
        public void onQueueFullChanged(boolean queueFull);
    }
}
