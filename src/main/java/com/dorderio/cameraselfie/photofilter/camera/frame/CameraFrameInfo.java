/*
 * Immutable pair of ints set once in the constructor and kept exactly as given, with no range
 * checks.
 */
package com.dorderio.cameraselfie.photofilter.camera.frame;

/** How a taken picture was captured: the camera's facing and the picture's rotation. */
public class CameraFrameInfo {
    public final int facing;
    public final int rotation;

    public CameraFrameInfo(int facing, int rotation) {
        this.facing = facing;
        this.rotation = rotation;
    }
}
