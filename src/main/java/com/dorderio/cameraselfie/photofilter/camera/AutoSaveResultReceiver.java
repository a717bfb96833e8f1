/*
 * Receives the broadcast sent after an auto-save and passes the Uri stored under
 * AutoSaveIntentService.EXTRA_URI on to the camera activity's session state.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorderio.cameraselfie.photofilter.service.AutoSaveIntentService;

/** Hands the auto-saved photo's Uri to the session, whose observers show the saved toast. */
class AutoSaveResultReceiver extends BroadcastReceiver {
    private final CameraActivity activity;

    AutoSaveResultReceiver(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the broadcast lacks that extra, getParcelableExtra returns null and null is passed to
        // setCapturedPhotoPath.
        activity.state.setCapturedPhotoPath((android.net.Uri) intent.getParcelableExtra(AutoSaveIntentService.EXTRA_URI));
    }
}
