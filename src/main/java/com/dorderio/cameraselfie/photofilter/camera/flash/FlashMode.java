/*
 * The three flash states that CameraPreview converts to and from the camera's flash-mode strings.
 */
package com.dorderio.cameraselfie.photofilter.camera.flash;

public enum FlashMode {
    OFF, ON, AUTO
}
