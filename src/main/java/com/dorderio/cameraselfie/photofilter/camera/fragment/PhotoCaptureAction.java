package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.data.ImageData;

/**
 * Holds the fragment and the image data so saveImage can run later with them.
 */
class PhotoCaptureAction implements c.c.a_2 {

    final CameraPreviewFragment fragment;
    final ImageData photoInfo;

    PhotoCaptureAction(CameraPreviewFragment fragment, ImageData photoInfo) {
        this.fragment = fragment;
        this.photoInfo = photoInfo;
    }

    @Override
    public void a() {
        fragment.saveImage(photoInfo);
    }
}
