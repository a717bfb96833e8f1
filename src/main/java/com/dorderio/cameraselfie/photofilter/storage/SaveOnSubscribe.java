package com.dorderio.cameraselfie.photofilter.storage;

import c.g_2;

import com.dorderio.cameraselfie.photofilter.data.ImageData;
import com.dorderio.cameraselfie.photofilter.util.AppContext;

import java.io.File;

/**
 * Writes the image when subscribed, then emits its absolute path followed by completion.
 */
class SaveOnSubscribe implements c.b_2.a_2<String> {

    final MediaSaverImpl owner;
    final ImageData data;

    SaveOnSubscribe(MediaSaverImpl owner, ImageData data) {
        super();
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void a(g_2<? super String> subscriber) {
        String file = null;
        // A null file from saveImage makes getAbsolutePath throw, so that case also ends up in the
        // catch and goes to the error path.
        try {
            File saveFile = ImagesManager.getInstance().saveImage(AppContext.getInstance().getContext(), data);
            file = saveFile.getAbsolutePath();
        }catch (Exception e) {
            e.printStackTrace();
            subscriber.a(e);
            return;
        }
        if (file != null) {
            subscriber.a(file);
            // Completion is signalled only after a path has been emitted.
            subscriber.b_();
        } else {
            subscriber.a((new NullPointerException("File save failed.")));
        }

    }
}
