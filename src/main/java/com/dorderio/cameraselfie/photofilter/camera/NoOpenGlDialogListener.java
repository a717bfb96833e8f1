/*
 * A dialog button handler that finishes the camera activity whichever button is pressed, since
 * which is ignored.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.content.DialogInterface;

/** Closes the camera screen once the user has read that OpenGL ES 2.0 is missing. */
class NoOpenGlDialogListener implements DialogInterface.OnClickListener {
    private final CameraActivity activity;

    NoOpenGlDialogListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
