/*
 * Watches touches on the preview to log horizontal swipes. The x at touch down is compared with
 * the x at touch up, and a move of more than 20 pixels left or right records a Swipe event.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;

class PhotoPreviewSwipeListener implements View.OnTouchListener {
    final PhotoPreviewFragment fragment;
    float downX;
    private final int swipeThreshold = 10;

    PhotoPreviewSwipeListener(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                // Example: down at 100 and up at 70 gives -30, below -20, so Left is logged; a
                // move of 15 pixels logs nothing.
                if (upX - downX < -20.0f) {
                    AnalyticsTracker.trackEvent(fragment.context, "Swipe", "Left", "PhotoPreview");
                } else if (upX - downX > 20.0f) {
                    AnalyticsTracker.trackEvent(fragment.context, "Swipe", "Right", "PhotoPreview");
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
