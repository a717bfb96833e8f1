package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;

/**
 * The gesture and touch event callback.
 *
 */
public interface GestureCallback {


    /**
     * On scale event happened.
     *
     * @param e       the e
     * @param scale   the scale
     * @param focusX  the focus x
     * @param focusY  the focus y
     */
    void onScale(MotionEvent e, float scale, float focusX, float focusY);


    /**
     * On drag event happened.
     *
     * @param e      the e
     * @param deltaX the delta x
     * @param deltaY the delta y
     */
    void onDrag(MotionEvent e, float deltaX, float deltaY);


    /**
     * On fling event happened.
     *
     * @param e         the e
     * @param startX    the start x
     * @param startY    the start y
     * @param velocityX the velocity x
     * @param velocityY the velocity y
     */
    void onFling(MotionEvent e, float startX, float startY, float velocityX, float velocityY);

}
