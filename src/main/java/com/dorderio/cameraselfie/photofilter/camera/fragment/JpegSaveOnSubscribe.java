/*
 * Saves one captured frame to the image file named by the photo info and emits whether the write
 * succeeded. It first tries SelfieFileCompressor with the preview width, height and orientation.
 * If that returns false or throws, the raw bytes are wrapped in a SelfieFile and written instead.
 * One true or false value is emitted, then completion. Exceptions outside the compressor go to
 * onError instead.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;

import android.util.Log;


import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;
import com.ixvovia.photogrid.selfie.SelfieFile;
import com.ixvovia.photogrid.selfie.SelfieFile.SelfieHeader;

import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.selfiefile.SelfieFileCompressor;

import java.io.File;

class JpegSaveOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final PhotoEncodeFunc parent;
    final byte[] data;

    JpegSaveOnSubscribe(PhotoEncodeFunc parent, byte[] data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        Log.d("CameraPreviewFragment", "do save on thread:" + Thread.currentThread().getName());
        try {
            File file = ImagesManager.getInstance().getImageFile(parent.fragment.context, parent.photoInfo.getFileName());
            boolean result = false;
            try {
                // An exception here is only logged and leaves result false, so the fallback write
                // below runs.
                result = SelfieFileCompressor.compress(data, parent.previewSize.width, parent.previewSize.height, parent.orientation, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fall back to writing the raw frame together with a header describing it
            if (!result) {
                SelfieFile selfieFile = new SelfieFile();
                selfieFile.setData(data);
                SelfieHeader header = new SelfieHeader();
                header.setWidth(parent.previewSize.width);
                header.setHeight(parent.previewSize.height);
                // The orientation value is stored in the header's format field.
                header.setFormat(parent.orientation);
                header.setDataLength(data.length);
                selfieFile.setHeader(header);
                result = Directories.writeToFile(selfieFile.toBytes(), file);
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
