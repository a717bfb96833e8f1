/*
 * A dialog click handler with an empty body: clicking its button changes nothing beyond the dialog
 * closing.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;

class PhotoPreviewDialogListener implements DialogInterface.OnClickListener {
    final PhotoPreviewFragment fragment;

    PhotoPreviewDialogListener(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
    }
}
