/*
 * Adds an Android ScaleGestureDetector, driven by a ScaleGestureHandler built around this
 * detector, ahead of the multi-touch drag path. Each event is copied into lastEvent, fed to
 * scaleDetector2, then passed to the multi-touch handling.
 */
package com.ixvovia.photogrid.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The gesture detector detects scale and rotate gesture.
 *
 */
@TargetApi(8)
public class ScaleRotateGestureDetector extends MultiTouchGestureDetector {


    protected final ScaleGestureDetector scaleDetector2;

    /**
     * This starts as a cancel event at (0, 0) until the first real touch arrives.
     */
    protected MotionEvent lastEvent = MotionEvent.obtain(0, 0,
            MotionEvent.ACTION_CANCEL, 0, 0, 0);

    /**
     * 
     * Constructor method.
     * @param context the app context.
     */
    public ScaleRotateGestureDetector(final Context context) {
        super(context);
        final ScaleGestureHandler gestureHandler = new ScaleGestureHandler(
                this);
        scaleDetector2 = new ScaleGestureDetector(context, gestureHandler);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A copy is kept, because the framework may reuse the passed event after dispatch.
        lastEvent = MotionEvent.obtain(event);
        scaleDetector2.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
