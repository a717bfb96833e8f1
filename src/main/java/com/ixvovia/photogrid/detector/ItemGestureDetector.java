/*
 * Feeds raw touch events into the rotation tracking it inherits, and calls its listener in the
 * order begin, then scale on each move, then end. A gesture starts only at the moment the second
 * finger lands. It continues while at least two fingers move, and stops at the first lift or a
 * cancel.
 */
package com.ixvovia.photogrid.detector;

import android.content.Context;
import android.view.MotionEvent;

/** A two-finger gesture: begins when a second finger goes down, updates on each move, ends on a lift. */
public class ItemGestureDetector extends GestureDetector {
    public interface ScaleGestureListener {
        boolean onScale(ItemGestureDetector detector);

        boolean onScaleBegin(ItemGestureDetector detector);

        void onScaleEnd(ItemGestureDetector detector);
    }

    public static class SimpleGestureListener extends GestureDetector.SimpleGestureListener {
    }

    private final ScaleGestureListener listener;
    /**
     * True between an accepted begin and the next lift or cancel. It is set from onScaleBegin's
     * answer, so a listener that returns false there gets no onScale or onScaleEnd for that touch.
     */
    private boolean inProgress;

    public ItemGestureDetector(Context context, ScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Checking for exactly two pointers means a third finger landing does not restart
                // the gesture or reset the angle.
                if (event.getPointerCount() == 2) {
                    startRotation(event);
                    inProgress = listener.onScaleBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only pointers 0 and 1 are measured, so any extra fingers are ignored.
                if (inProgress && event.getPointerCount() >= 2) {
                    updateRotation(event);
                    listener.onScale(this);
                }
                break;
            // Any single lift ends the gesture, even when two fingers are still down after a third
            // is raised. A later move will not resume it until a new POINTER_DOWN brings the count
            // back to exactly two.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd(this);
                }
                break;
            default:
                break;
        }
        // Always claims the event, whether or not a gesture is running.
        return true;
    }
}
