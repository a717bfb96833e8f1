/*
 * Handles the result of a photo save. A null URI is logged and restarts the camera; any other
 * value is handed to the fragment as the saved image. The result is ignored once the fragment is
 * detached.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.util.Log;

import com.dorderio.cameraselfie.photofilter.storage.SaveCallback;

class PhotoSaveCallback implements SaveCallback.ResultCallback {

    final CameraPreviewFragment fragment;

    PhotoSaveCallback(CameraPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String returnUri) {
        if (!fragment.isAdded()) {
            return;
        }
        if (returnUri == null) {
            Log.d("CameraPreviewFragment", "save photo failed");
            fragment.restartCameraAfterError();
        } else {
            fragment.onImageSaved(returnUri);
        }
    }
}
