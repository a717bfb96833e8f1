/*
 * Wraps ViewCompat.postOnAnimation, so the runnable runs once, on the view's next animation frame;
 * a multi-frame animation has to post itself again.
 */
package com.ixvovia.photogrid.gesture;

import android.support.v4.view.ViewCompat;
import android.view.View;

/** Runs a step of an animation on the view's next frame. */
public class FrameScheduler {
    public static void postFrame(View view, Runnable runnable) {
        ViewCompat.postOnAnimation(view, runnable);
    }
}
