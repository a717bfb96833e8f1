/*
 * Re-measures the window's visible frame after a delay and passes the resulting height gap to the
 * owner's reportKeyboardState. It writes into the owner's shared visibleRect and is posted by
 * onGlobalLayout only when the first measurement found no gap.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.util.Log;

class DelayedKeyboardCheck implements Runnable {
    final KeyboardLayoutListener owner;

    DelayedKeyboardCheck(KeyboardLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.e("KeyboardEvent", "-----------------Keyboard:Start Delayed process----------");
        owner.contentView.getWindowVisibleDisplayFrame(owner.visibleRect);
        int rootViewHeight = owner.contentView.getRootView().getHeight();
        // Height covered by the keyboard or system bars; e.g. a 1920px root with a 1100px visible
        // frame gives 820.
        int heightDiff = rootViewHeight - owner.visibleRect.height();
        owner.reportKeyboardState(rootViewHeight, heightDiff);
        Log.e("KeyboardEvent", "---------------Keyboard:Finished Delayed process--------");
    }
}
