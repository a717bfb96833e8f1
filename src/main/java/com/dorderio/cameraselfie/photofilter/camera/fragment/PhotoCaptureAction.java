package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action0;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

/**
 * Holds the fragment and the image data so processImage can run later with them.
 */
class PhotoCaptureAction implements Action0 {

    final CameraPreviewFragment fragment;
    final ImageData photoInfo;

    PhotoCaptureAction(CameraPreviewFragment fragment, ImageData photoInfo) {
        this.fragment = fragment;
        this.photoInfo = photoInfo;
    }

    @Override
    public void call() {
        fragment.processImage(photoInfo);
    }
}
