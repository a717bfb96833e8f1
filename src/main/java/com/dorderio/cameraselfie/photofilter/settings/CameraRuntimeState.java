/*
 * Process-wide camera screen state kept in public static fields that any code can read or write
 * directly.
 */
package com.dorderio.cameraselfie.photofilter.settings;

import android.graphics.Rect;

public class CameraRuntimeState {
    public static Rect focusArea = new Rect();
    public static int orientation = 0;
    public static boolean isNewUser = false;
    public static boolean isPaused = false;
    public static int selectedIndex = -1;
    public static boolean skipFilterRestore = false;
}
