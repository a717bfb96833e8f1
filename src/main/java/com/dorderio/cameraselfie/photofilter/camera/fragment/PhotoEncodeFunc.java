/*
 * Maps each captured frame to a deferred save. The returned Observable runs JpegSaveOnSubscribe
 * only when subscribed, and that class reads this object's fragment, photo info, preview size and
 * orientation.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.functions.Func1;

import android.hardware.Camera;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

class PhotoEncodeFunc implements Func1<byte[], Observable<Boolean>> {

    final CameraPreviewFragment fragment;
    final ImageData photoInfo;
    final Camera.Size previewSize;
    /**
     * Passed on as the compressor's orientation argument and stored as the fallback header's
     * format.
     */
    final int orientation;

    PhotoEncodeFunc(CameraPreviewFragment fragment, ImageData photoInfo, Camera.Size previewSize, int orientation) {
        this.fragment = fragment;
        this.photoInfo = photoInfo;
        this.previewSize = previewSize;
        this.orientation = orientation;
    }

    @Override
    public Observable<Boolean> call(final byte[] data) {
        return Observable.create(new JpegSaveOnSubscribe(this, data));
    }
}
