/*
 * A dialog click handler that does nothing when clicked, so choosing its button leaves every
 * setting and item unchanged.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;

class InstagramDialogIgnoreListener implements DialogInterface.OnClickListener {
    final InstagramAdjustFragment fragment;

    InstagramDialogIgnoreListener(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
    }
}
