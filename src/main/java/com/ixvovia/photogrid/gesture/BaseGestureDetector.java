/*
 * Turns single-pointer MotionEvents into drag and fling callbacks on a GestureCallback, and
 * forwards scale events from an ItemGestureDetector to an optional ScaleGestureListener. A
 * VelocityTracker lives from ACTION_DOWN until UP or CANCEL. Movement is ignored until the offset
 * from the down point reaches the touch slop. getEventX and getEventY are hooks that subclasses
 * override to read a chosen pointer. setListener must be called before any drag, because listener
 * is used without a null check.
 */
package com.ixvovia.photogrid.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.ixvovia.photogrid.detector.ItemGestureDetector;

/**
 * The type Base gesture detector.
 */
public class BaseGestureDetector implements TouchDetector {


    /**
     * The last touch x and y.
     */
    float lastX;
    /**
     * Subclasses rewrite these when the tracked pointer changes, so the next delta is measured
     * from the new pointer.
     */
    float lastY;


    /**
     * The value is in pixels per second, scaled for screen density, and at UP it is compared with
     * the faster axis.
     */
    final float minFlingVelocity;


    /**
     * Touch slop.
     */

    final float touchSlop;


    /**
     * This detector sees every event before the drag logic runs.
     */
    private final ItemGestureDetector scaleDetector;


    /**
     * The tracker is null outside a gesture.
     */
    private VelocityTracker velocityTracker;


    /**
     * The flag is reset at each DOWN and stays true until the next DOWN once the slop is passed.
     */
    private boolean dragging;


    /**
     * Listener.
     */

    protected GestureCallback listener;

    /**
     * Gesture listener.
     */
    protected ItemGestureDetector.ScaleGestureListener gestureListener;

    /**
     * 
     * Constructor method.
     * @param context the app context.
     */
    public BaseGestureDetector(final Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        scaleDetector = new ItemGestureDetector(context, new ScaleListener());
    }

    /**
     * Gets event x.
     * @param ev the motion event.
     * @return event x.
     */
    float getEventX(final MotionEvent ev) {
        return ev.getX();
    }


    /**
     * Gets event y.
     * @param ev the motion event.
     * @return event y
     */
    float getEventY(final MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // The action is read unmasked, so pointer-down and pointer-up actions carry index bits,
        // match no case, and reach only the scale detector.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }
                lastX = getEventX(ev);
                lastY = getEventY(ev);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(ev);
                final float y = getEventY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // With a touchSlop of 16, an offset of (10, 12) gives about 15.6 and no drag,
                // while (12, 12) gives about 17.0 and starts one.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                if (dragging) {
                    // The first delta covers the whole distance from the down point, slop
                    // included.
                    listener.onDrag(ev, dx, dy);
                    lastX = x;
                    lastY = y;

                    // Only moves that are reported as drags feed the velocity.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Recycle Velocity Tracker
                if (dragging && null != velocityTracker) {
                    lastX = getEventX(ev);
                    lastY = getEventY(ev);

                    // Compute velocity within the last 1000ms
                    velocityTracker.addMovement(ev);
                    // 1000 makes the velocity pixels per second, the same unit as
                    // minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // If the velocity is greater than minVelocity, perform a
                    // fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // The velocities are negated. For example, vX 1200 and vY -300 with a
                        // minimum of 100 produce a fling with -1200 and 300.
                        listener.onFling(ev, lastX, lastY, -vX, -vY);
                    }
                }
                // The tracker is recycled whether or not a fling occurred.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Every event is reported as consumed.
        return true;
    }

    @Override
    public void setGestureListener(final ItemGestureDetector.ScaleGestureListener listener) {
        gestureListener = listener;
    }

    /**
     * The class Scale listener.
     */
    private class ScaleListener
            extends ItemGestureDetector.SimpleGestureListener {

        @Override
        public boolean onScale(final ItemGestureDetector detector) {
            // The forwarded listener's return value is ignored, and true is always returned.
            if (gestureListener != null) {
                gestureListener.onScale(detector);
            }
            return true;
        }

        @Override
        public void onScaleEnd(final ItemGestureDetector detector) {
            if (gestureListener != null) {
                gestureListener.onScaleEnd(detector);
            }
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScaleBegin(final ItemGestureDetector detector) {
            if (gestureListener != null) {
                gestureListener.onScaleBegin(detector);
            }
            // The return value comes from the superclass default, not from gestureListener.
            return super.onScaleBegin(detector);
        }
    }

    @Override
    public void setListener(final GestureCallback listener) {
        this.listener = listener;
    }
}
