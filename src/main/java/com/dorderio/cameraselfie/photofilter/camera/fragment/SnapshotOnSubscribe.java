package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.hardware.Camera;
import android.util.Log;

import c.g_2;

import c.a.b.a_2;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

/**
 * Converts the current preview frame to RGBA bytes. The shutter animation is scheduled before the
 * conversion and capture-success handling after it.
 */
class
SnapshotOnSubscribe implements c.b_2.a_2<byte[]> {

    final CameraPreviewFragment fragment;
    final Camera.Size previewSize;

    SnapshotOnSubscribe(CameraPreviewFragment fragment, Camera.Size previewSize) {
        this.fragment = fragment;
        this.previewSize = previewSize;
    }

    @Override
    public void a(g_2<? super byte[]> subscriber) {
        Log.d("CameraPreviewFragment", "do snapshot on thread:" + Thread.currentThread().getName());
        a_2.a().a().a(new SnapshotStartAction(this));
        try {
            // Uses four bytes per pixel, so a 1280x720 preview needs 1280*720*4 = 3,686,400 bytes.
            byte[] rgba = new byte[previewSize.width * previewSize.height * 4];
            GPUImageNativeLibrary.YUVtoRGBA(fragment.cameraController.getPreviewFrame(), previewSize.width, previewSize.height, rgba);
            a_2.a().a().a(new SnapshotEndAction(this));
            subscriber.a(rgba);
            subscriber.b_();
        } catch (Throwable e) {
            e.printStackTrace();
            subscriber.a(e);
        }

    }
}
