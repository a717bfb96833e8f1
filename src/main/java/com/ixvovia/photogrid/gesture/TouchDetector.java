package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;

import com.ixvovia.photogrid.detector.ItemGestureDetector;

/**
 * A detector to detect touch gesture and pass to listener.
 *
 */
public interface TouchDetector {


    /**
     * Set gesture listener.
     *
     * @param listener the listener
     */
    void setGestureListener(ItemGestureDetector.ScaleGestureListener listener);


    /**
     * Set listener.
     *
     * @param listener the listener
     */
    void setListener(GestureCallback listener);


    /**
     * The touch event happens.
     *
     * @param ev the ev
     * @return touch event has been processed or not.
     */
    boolean onTouchEvent(MotionEvent ev);

}
