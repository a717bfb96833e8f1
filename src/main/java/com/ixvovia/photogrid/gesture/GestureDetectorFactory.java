package com.ixvovia.photogrid.gesture;

import android.content.Context;
import android.os.Build;

import com.ixvovia.photogrid.detector.ItemGestureDetector;

/**
 * The factory class creates gesture detectors that will detect gestures based on the android version.
 *
 */
public final class GestureDetectorFactory {


    /**
     * Create gesture detector.
     *
     * @param context the app context
     * @param listener gesture callback listener
     * @return  gesture detector.
     */
    public static TouchDetector create(final Context context, final GestureCallback listener) {
        TouchDetector detector = null;
        // Chosen by API level: multi-pointer MotionEvent methods arrive at API 5, and
        // ScaleGestureDetector at API 8.
        if (Build.VERSION.SDK_INT < 5) {
            detector = new BaseGestureDetector(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            detector = new MultiTouchGestureDetector(context);
        } else {
            detector = new ScaleRotateGestureDetector(context);
        }
        // The callback is set on whichever detector was chosen.
        detector.setListener(listener);
        return detector;
    }

    /**
     * Create gesture detector.
     *
     * @param context  the app context.
     * @param gestureListener  the gesture listener.
     * @param scaleListener    the scale listener.
     * @return gesture detector.
     */
    public static TouchDetector create(final Context context, final GestureCallback gestureListener,
            final ItemGestureDetector.ScaleGestureListener scaleListener) {
        TouchDetector mDetector = create(context, gestureListener);
        // The scale listener is added after the gesture callback; it only affects events that
        // arrive later.
        mDetector.setGestureListener(scaleListener);
        return mDetector;
    }

}
