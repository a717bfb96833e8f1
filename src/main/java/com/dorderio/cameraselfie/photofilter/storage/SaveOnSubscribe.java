/*
 * On subscription, writes the image through ImagesManager.saveImage and emits the saved file's
 * absolute path, then completion. If the write throws, it reports onError instead. MediaSaverImpl
 * subscribes it on the IO scheduler, so the write runs off the main thread, and SaveSubscriber
 * turns any error into a null result.
 */
package com.dorderio.cameraselfie.photofilter.storage;

import rx.Observable;
import rx.Subscriber;

import com.dorderio.cameraselfie.photofilter.data.ImageData;
import com.dorderio.cameraselfie.photofilter.util.AppContext;

import java.io.File;

class SaveOnSubscribe implements Observable.OnSubscribe<String> {

    final MediaSaverImpl owner;
    final ImageData data;

    SaveOnSubscribe(MediaSaverImpl owner, ImageData data) {
        super();
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        String file = null;
        try {
            File saveFile = ImagesManager.getInstance().saveImage(AppContext.getInstance().getContext(), data);
            // A null File from saveImage throws here and is reported through onError.
            file = saveFile.getAbsolutePath();
        }catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            return;
        }
        if (file != null) {
            subscriber.onNext(file);
            subscriber.onCompleted();
        } else {
            subscriber.onError((new NullPointerException("File save failed.")));
        }

    }
}
