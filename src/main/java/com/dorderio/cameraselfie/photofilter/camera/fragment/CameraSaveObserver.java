/*
 * Receives the Uri of a saved picture and shows the fragment's save toast only when Directories
 * reports that the path mapped from that Uri exists.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;

import android.net.Uri;

import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.rating.ResourceUris;

/**
 * Save results for the camera preview; errors and completion are ignored.
 */
class CameraSaveObserver extends Subscriber<Uri> {
    final CameraPreviewFragment fragment;

    CameraSaveObserver(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Uri u) {
        // A Uri whose mapped path is not found gives no toast and no other feedback.
        if (Directories.exists(ResourceUris.toPath(u))) {
            fragment.showSaveToast();
        }
    }
}
