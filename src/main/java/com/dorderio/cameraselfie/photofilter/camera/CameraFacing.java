/*
 * Converts between Camera.CameraInfo's facing ints and these constants, in both directions,
 * through getValue and fromValue.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.hardware.Camera;

/** A camera's facing; the values are those of Camera.CameraInfo. */
public enum CameraFacing {
    UNKNOWN(-1),
    BACK_CAMERA(Camera.CameraInfo.CAMERA_FACING_BACK),
    FRONT_CAMERA(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int value;

    CameraFacing(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear search over the constants. Any int that matches none of them, such as 5, returns
     * UNKNOWN, as does -1 itself.
     */
    public static CameraFacing fromValue(int value) {
        for (CameraFacing facing : values()) {
            if (facing.value == value) {
                return facing;
            }
        }
        return UNKNOWN;
    }
}
