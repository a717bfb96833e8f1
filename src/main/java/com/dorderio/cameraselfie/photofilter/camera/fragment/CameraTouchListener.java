/*
 * Turns touches on the camera preview into actions while cameraState is 1. A tap takes a photo, a
 * mostly horizontal flick of more than 20 px calls onSwipeLeft or onSwipeRight, and a mostly
 * vertical drag of more than 10 px moves the exposure seek bar and the exposure. The start point
 * and start progress recorded on ACTION_DOWN serve the later MOVE and UP events of the same
 * gesture.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class CameraTouchListener implements View.OnTouchListener {

    private final int actionCancel = 3;
    private final int actionHorizontal = 1;
    private final int actionNone = 0;
    private final int actionVertical = 2;

    private final int swipeThreshold = 10;
    /**
     * Set to 1 once a vertical drag has moved exposure and reset to 0 on each ACTION_DOWN;
     * ACTION_UP reads it to choose between hiding the bar and the tap or swipe handling.
     */
    private int actionMode = 0;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private int startProgress;
    private int mode = 0;

    final CameraPreviewFragment fragment;

    CameraTouchListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int progress = 0;
        boolean isConsumed = false;
        // In any other camera state the event is left unconsumed and false is returned.
        if (this.fragment.cameraState == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch inside the panels, or one that closePanelsOnTouch reports as
                    // cancelled, returns false and is left unconsumed.
                    if(!this.fragment.isTouchInPanels(event)){
                        boolean cancelTouch = this.fragment.closePanelsOnTouch(event);
                        this.fragment.showBottomControls();
                        if (!cancelTouch) {
                            this.startY = event.getY();
                            this.startX = event.getX();
                            this.startProgress = this.fragment.exposureSeekBar.getProgress();
                            this.actionMode = 0;
                            break;
                        }
                    }
                    return false;

                case MotionEvent.ACTION_UP:
                    // After a vertical drag, lifting the finger only hides the exposure bar, so a
                    // drag does not also take a photo.
                    if (this.actionMode == 1) {
                        this.fragment.hideExposureBar();
                        isConsumed = true;
                    } else {
                        float touchX  = event.getX();
                        Log.d("CameraPreviewFragment", "Action up:" + Math.abs(touchX-this.startX)+",actionMode:"+this.actionMode);
                        // A horizontal-dominant move beyond 20 px either way is a swipe; for
                        // example, dx = -35 and dy = 8 calls onSwipeLeft. touchEnabled is cleared
                        // for the callback and set again after it.
                        if (Math.abs(event.getY() - this.startY) < Math.abs(event.getX() - this.startX)) {
                            if (touchX - this.startX < -20.0f) {
                                this.fragment.touchEnabled = false;
                                this.fragment.onSwipeLeft();
                                this.fragment.touchEnabled = true;
                                isConsumed =  true;
                                break;
                            }
                            else if (touchX - this.startX > 20.0f) {
                                this.fragment.touchEnabled = false;
                                this.fragment.onSwipeRight();
                                this.fragment.touchEnabled = true;
                                isConsumed =  true;
                                break;
                            }

                        }
                        // Anything else, such as dx = 12 and dy = 3, or a vertical move of 10 px
                        // or less, counts as a tap and takes a photo when a cameraController
                        // exists.
                        if (this.fragment.cameraController != null) {
                            this.fragment.takePhoto();
                            isConsumed = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // a vertical drag moves the seek bar from the progress it had on touch down
                    if ((Math.abs(event.getY() - this.startY) > Math.abs(event.getX() - this.startX))) {
                        float rawSh = event.getY() - this.startY;
                        if (Math.abs(rawSh) > 10.0f) {
                            this.actionMode = 1;
                            this.fragment.touchEnabled = false;
                            this.fragment.showExposureBar();
                            // Every 10 px of drag is one step, and dragging up raises progress.
                            // From 50, dy = -47 gives round(-4.7) = -5 and progress 55; the result
                            // is clamped to 0..max.
                            int step = Math.round(rawSh / 10.0f);
                            progress = this.startProgress - step;
                            if (progress > this.fragment.exposureSeekBar.getMax()) {
                                progress = this.fragment.exposureSeekBar.getMax();
                            } else if (progress < 0) {
                                progress = 0;
                            }
                            Message msg = Message.obtain();
                            msg.what = 4;
                            msg.arg1 = progress;
                            // Pending what-4 messages are removed first, so the handler holds only
                            // the newest progress in arg1.
                            fragment.cameraHandler.removeMessages(4);
                            fragment.cameraHandler.sendMessage(msg);
                            fragment.setExposure(progress);
                            fragment.touchEnabled = true;
                            isConsumed = true;

                        }
                        break;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.d("CameraPreviewFragment", "Action ancel:");
                    this.fragment.hideExposureBar();
                    isConsumed =  true;
                    break;
            }
            // Every event that gets here while cameraState is 1 is reported as consumed, whatever
            // the case above set.
            isConsumed =  true;

        }
        return isConsumed;
    }
}
