package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.net.Uri;

import c.g_2;
import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.rating.ResourceUris;

/**
 * Save results for the camera preview; errors and b_ are ignored.
 */
class CameraSaveObserver extends g_2<Uri> {
    final CameraPreviewFragment fragment;

    CameraSaveObserver(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void b_() {
    }

    @Override
    public void a(Throwable e) {
    }

    @Override
    public void a(Uri u) {
        // The toast shows only if the saved file's path exists on disk.
        if (Directories.exists(ResourceUris.toPath(u))) {
            fragment.showSaveToast();
        }
    }
}
