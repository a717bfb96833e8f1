/*
 * Reads the pointer index packed into a MotionEvent action code.
 */
package com.ixvovia.photogrid.gesture;

import android.view.MotionEvent;

public class MotionEventHelper {
    /** The index of the pointer a POINTER_DOWN or POINTER_UP action is about. */
    public static int getPointerIndex(int action) {
        // Example: the POINTER_DOWN of the second finger is 0x0105. Masking gives 0x0100, and
        // shifting by 8 gives index 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
