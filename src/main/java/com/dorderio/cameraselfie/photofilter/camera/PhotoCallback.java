/*
 * Callback through which CameraPreview.takePicture delivers the JPEG bytes, along with the facing
 * and the rotation at the moment of capture.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import com.dorderio.cameraselfie.photofilter.camera.frame.CameraFrameInfo;

/** Receives a full-resolution picture taken by CameraPreview.takePicture. */
public interface PhotoCallback {
    void onPictureTaken(byte[] jpeg, CameraFrameInfo frameInfo);
}
