/*
 * Dialog click listener bound to a PhotoPreviewFragment whose onClick takes no action for any
 * button.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final PhotoPreviewFragment fragment;

    DialogClickListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
