/*
 * Extends the base detector so that drags follow one tracked pointer while several fingers are
 * down. Before delegating, onTouchEvent updates activePointerId on down, up, cancel and
 * pointer-up, then caches that pointer's index for the overridden getEventX and getEventY. When
 * the tracked finger lifts, another pointer takes over and lastX/lastY move to it, so the next
 * delta excludes the jump.
 */
package com.ixvovia.photogrid.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The gesture detector covers the multi-touch event.
 *
 */
@TargetApi(5)
public class MultiTouchGestureDetector extends BaseGestureDetector {

    /**
     * -1 means no pointer is tracked.
     */
    private int activePointerId = -1;
    private int pointerIndex = 0;

    /**
     * 
     * Constructor method.
     * @param context the app context.
     */
    public MultiTouchGestureDetector(final Context context) {
        super(context);
    }

    @Override
    float getEventX(final MotionEvent ev) {
        // findPointerIndex returns -1 for an absent id, getX then throws, and the catch falls back
        // to the first pointer.
        try {
            return ev.getX(pointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getEventY(final MotionEvent ev) {
        try {
            return ev.getY(pointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventHelper.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When index 0 lifts, index 1 takes over; any other index hands over to 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }
        // After UP or CANCEL, pointer id 0 is looked up.
        pointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
