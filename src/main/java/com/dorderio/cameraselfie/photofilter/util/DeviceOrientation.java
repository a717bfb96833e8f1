/*
 * A lazily created singleton wraps one sensor listener, created on the first enable() and reused
 * after that. The listener writes the rounded angle into a field that getOrientation() returns.
 * enable() needs AppContext to be initialised first, because the listener takes its context from
 * there. Before any reading arrives, the orientation is 0.
 */
package com.dorderio.cameraselfie.photofilter.util;

import android.view.OrientationEventListener;

/**
 * Follows the device's physical orientation, rounded to 0, 90, 180 or 270 degrees. The camera
 * screen enables it while it runs, and capture reads it.
 */
public class DeviceOrientation {
    private static DeviceOrientation instance;
    private OrientationEventListener listener;
    private int orientation;

    public static synchronized DeviceOrientation getInstance() {
        if (instance == null) {
            instance = new DeviceOrientation();
        }
        return instance;
    }

    public void enable() {
        if (listener == null) {
            listener = new OrientationEventListener(AppContext.getInstance().getContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    // Unknown readings, such as when the device lies flat, keep the last rounded
                    // value.
                    if (degrees != ORIENTATION_UNKNOWN) {
                        orientation = round(degrees);
                    }
                }
            };
        }
        // Also re-enables a listener that disable() turned off.
        listener.enable();
    }

    public void disable() {
        if (listener != null) {
            listener.disable();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /** 44 gives 0, 45 gives 90, 350 gives 0. */
    static int round(int degrees) {
        // Adding 45 before the integer division rounds to the nearest quarter turn, and the modulo
        // folds 360 back to 0: 320 gives 365/90*90 = 360, which becomes 0.
        return ((degrees + 45) / 90 * 90) % 360;
    }
}
