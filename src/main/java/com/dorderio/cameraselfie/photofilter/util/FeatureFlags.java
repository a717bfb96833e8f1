/*
 * Holds app-wide switches: one mutable static flag and one check on the running SDK level.
 */
package com.dorderio.cameraselfie.photofilter.util;

import android.os.Build;

public class FeatureFlags {
    /** Shows the camera's beautify button. */
    public static boolean beautifyEnabled = true;

    /** Storage is a runtime permission from Android 6.0 on. */
    public static boolean isStoragePermissionRequired() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
