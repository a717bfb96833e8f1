/*
 * A dialog button handler that opens the system app details screen for the package
 * com.instagram.android. Which button was pressed is ignored.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/** Opens Instagram's app settings, where it can be given the storage permission it lacks. */
class PermissionOkListener implements DialogInterface.OnClickListener {
    final Fragment fragment;

    PermissionOkListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skipped when the fragment is not attached, since starting an activity from a detached
        // fragment throws.
        if (fragment.getActivity() != null) {
            // Uri.fromParts builds package:com.instagram.android, the package form this settings
            // action takes.
            fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", "com.instagram.android", null)));
        }
    }
}
