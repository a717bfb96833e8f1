/*
 * ScaleGestureDetector calls this handler on each pinch step. It passes the step's factor and
 * focus point, together with the last event stored in the ScaleRotateGestureDetector, to that
 * detector's listener. Begin and end are accepted without doing anything.
 */
package com.ixvovia.photogrid.gesture;

import android.view.ScaleGestureDetector;

/** Hands a pinch's scale factor and focus to the detector's listener. */
public class ScaleGestureHandler implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleRotateGestureDetector detector;

    public ScaleGestureHandler(ScaleRotateGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float scaleFactor = scaleDetector.getScaleFactor();
        // A factor that is NaN or infinite is not passed on. Returning false makes
        // ScaleGestureDetector keep accumulating, so the next valid factor covers this step as
        // well.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        detector.listener.onScale(detector.lastEvent, scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
