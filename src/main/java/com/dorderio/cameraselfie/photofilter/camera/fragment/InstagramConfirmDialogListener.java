/*
 * Handles the confirm button of a watermark dialog. It turns the watermark preference off, marks
 * the image item as changed and then has the fragment refresh its watermark.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;

import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

class InstagramConfirmDialogListener implements DialogInterface.OnClickListener {
    final InstagramAdjustFragment fragment;

    InstagramConfirmDialogListener(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        PreferenceStore.setWaterMark(fragment.context, false);
        fragment.imageItem.setChanged(true);
        fragment.updateWatermark();
    }
}
