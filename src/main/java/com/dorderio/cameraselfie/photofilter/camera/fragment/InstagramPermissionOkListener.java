/*
 * Extends PermissionOkListener. After the inherited click opens the settings screen, it calls
 * finishCamera on the fragment. The cast holds because the constructor only accepts an
 * InstagramAdjustFragment.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;

/**
 * Opens Instagram's app settings, where it can be given the storage permission it lacks, and goes
 * back to the photo preview.
 */
class InstagramPermissionOkListener extends PermissionOkListener {
    InstagramPermissionOkListener(InstagramAdjustFragment fragment) {
        super(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no activity attached, neither the settings screen nor finishCamera runs.
        if (fragment.getActivity() != null) {
            super.onClick(dialog, which);
            ((InstagramAdjustFragment) fragment).finishCamera();
        }
    }
}
