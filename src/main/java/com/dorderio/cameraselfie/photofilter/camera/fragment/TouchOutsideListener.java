/*
 * Checks touches that land outside the tip popup. It looks up the text and doodle buttons in the
 * fragment's view, and if the touch point lies in either button's visible rectangle, it dismisses
 * the sticker tip. Every path returns false.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.ui.TipPopup;

class TouchOutsideListener implements TipPopup.OnTouchOutsideListener {

    final PhotoPreviewFragment fragment;

    TouchOutsideListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public boolean onTouchOutside(View v, MotionEvent event) {
        View textBtn = fragment.getView().findViewById(R.id.text_btn);
        View doodleBtn = fragment.getView().findViewById(R.id.doodle_btn);
        // A button that is missing from the layout is skipped, and the check moves on to the next
        // one.
        if (textBtn != null) {
            Rect rect = new Rect();
            textBtn.getGlobalVisibleRect(rect);
            // The event coordinates are truncated to int before the test, so a touch at (120.7,
            // 40.2) is tested as (120, 40).
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                this.fragment.dismissStickerTip();
                return false;
            }
        }
        if(doodleBtn!=null){
            Rect rect = new Rect();
            doodleBtn.getGlobalVisibleRect(rect);
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                this.fragment.dismissStickerTip();
                return false;
            }
        }
        return false;
    }
}
