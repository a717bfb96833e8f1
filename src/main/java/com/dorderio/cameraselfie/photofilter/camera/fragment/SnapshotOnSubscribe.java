/*
 * Reads the camera's current preview frame, converts it from YUV to RGBA and emits the RGBA bytes
 * once. The shutter animation and the end-of-capture action are posted to the main thread, so they
 * run there and not on the converting thread.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import android.hardware.Camera;
import android.util.Log;



import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

class
SnapshotOnSubscribe implements Observable.OnSubscribe<byte[]> {

    final CameraPreviewFragment fragment;
    final Camera.Size previewSize;

    SnapshotOnSubscribe(CameraPreviewFragment fragment, Camera.Size previewSize) {
        this.fragment = fragment;
        this.previewSize = previewSize;
    }

    @Override
    public void call(Subscriber<? super byte[]> subscriber) {
        Log.d("CameraPreviewFragment", "do snapshot on thread:" + Thread.currentThread().getName());
        AndroidSchedulers.mainThread().createWorker().schedule(new SnapshotStartAction(this));
        try {
            // Four bytes per pixel. For example, a 640x480 preview needs 640*480*4 = 1,228,800
            // bytes.
            byte[] rgba = new byte[previewSize.width * previewSize.height * 4];
            GPUImageNativeLibrary.YUVtoRGBA(fragment.cameraController.getPreviewFrame(), previewSize.width, previewSize.height, rgba);
            // Posted only after the conversion succeeds. On failure the fragment's flags stay set
            // and onCaptureSuccess is not called.
            AndroidSchedulers.mainThread().createWorker().schedule(new SnapshotEndAction(this));
            subscriber.onNext(rgba);
            subscriber.onCompleted();
        } catch (Throwable e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

    }
}
