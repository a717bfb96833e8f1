package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens Instagram's app settings, where it can be given the storage permission it lacks, and goes
 * back to the photo preview.
 */
class InstagramPermissionOkListener implements DialogInterface.OnClickListener {
    final InstagramAdjustFragment fragment;

    InstagramPermissionOkListener(InstagramAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", "com.instagram.android", null)));
            fragment.finishCamera();
        }
    }
}
