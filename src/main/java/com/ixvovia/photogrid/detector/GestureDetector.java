/*
 * Turns two-finger touches into a running rotation. startRotation records the starting angle of
 * the line between pointers 0 and 1. Each updateRotation then stores the turn since the last event
 * in rotationDelta, which listeners read through getRotationDelta. The nested listener maps
 * ItemGestureDetector's scale callbacks onto onRotate and onRotateEnd.
 */
package com.ixvovia.photogrid.detector;

import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers and reports how far it turned since the last
 * event, in degrees counter-clockwise as seen on screen.
 */
public class GestureDetector {
    /**
     * The angle at the last event, kept so that each update reports only the change since then,
     * not the total turn.
     */
    private float lastAngle;
    private float rotationDelta;

    public float getRotationDelta() {
        return rotationDelta;
    }

    /**
     * Must run before the first updateRotation of a gesture; otherwise the first delta is measured
     * from the previous gesture's last angle.
     */
    protected void startRotation(MotionEvent event) {
        lastAngle = angleOf(event);
        rotationDelta = 0;
    }

    protected void updateRotation(MotionEvent event) {
        float angle = angleOf(event);
        float delta = angle - lastAngle;
        // atan2 jumps between +180 and -180, so a small turn across that line would read as almost
        // a full circle. For example, going from 170 to -170 gives -340, and adding 360 here gives
        // +20.
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        rotationDelta = delta;
        lastAngle = angle;
    }

    private static float angleOf(MotionEvent event) {
        // Screen y grows downward, so y0 - y1 is used instead of y1 - y0 to make counter-clockwise
        // positive. For example, pointer 0 at (0,100) and pointer 1 at (100,0) give
        // atan2(100,100), which is 45 degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
    }

    /** Hears two-finger turns; a turn reaches onRotate through the scale callbacks. */
    public static class SimpleGestureListener implements ItemGestureDetector.ScaleGestureListener {
        public boolean onRotate(GestureDetector detector) {
            return false;
        }

        public void onRotateEnd(GestureDetector detector) {
        }

        /**
         * The detector passed in is an ItemGestureDetector and so also a GestureDetector; onRotate
         * can read its getRotationDelta.
         */
        @Override
        public boolean onScale(ItemGestureDetector detector) {
            return onRotate(detector);
        }

        /**
         * Returning true makes every two-finger touch start a gesture, which lets onScale and
         * onScaleEnd arrive.
         */
        @Override
        public boolean onScaleBegin(ItemGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ItemGestureDetector detector) {
            onRotateEnd(detector);
        }
    }
}
