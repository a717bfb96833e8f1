/*
 * Receives the save result for a captured photo and reports it to the fragment. It either passes
 * on the saved file's path or restarts the camera. Both a false result and an error lead to
 * restartCameraAfterError. Nothing happens once the fragment is detached.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;

import android.util.Log;


import com.dorderio.cameraselfie.photofilter.data.ImageData;
import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;

import java.io.File;

class PhotoCaptureSubscriber extends Subscriber<Boolean> {

    final CameraPreviewFragment fragment;
    final ImageData photoInfo;

    PhotoCaptureSubscriber(CameraPreviewFragment fragment, ImageData photoInfo) {
        this.fragment = fragment;
        this.photoInfo = photoInfo;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Log.d("CameraPreviewFragment", "Capture Photo failed:" + photoInfo.getFileName());
        if (fragment.isAdded()) {
            fragment.restartCameraAfterError();
        }
    }

    @Override
    public void onNext(Boolean aBoolean) {
        if (!fragment.isAdded()) {
            return;
        }
        // A null value counts as a failure, the same as false.
        if (aBoolean == null || !aBoolean) {
            Log.d("CameraPreviewFragment", "Capture Photo failed:" + photoInfo.getFileName());
            fragment.restartCameraAfterError();
        } else {
            // Resolves the path again from the file name, the same lookup the save step used to
            // choose its target file.
            File file = ImagesManager.getInstance().getImageFile(fragment.context, photoInfo.getFileName());
            fragment.onImageSaved(file.getAbsolutePath());
        }
    }
}
