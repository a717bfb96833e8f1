/*
 * Turns smooth seek bar moves into what-code 1 messages on the layout's handler. Drag steps are
 * sent only in real-time mode, and the final value is always sent on release.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.os.Message;
import android.widget.SeekBar;

class SmoothSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BeautifyFilterAdjustLayout layout;
    SmoothSeekListener(BeautifyFilterAdjustLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes and non-real-time drags send nothing here.
        if (fromUser) {
            if (layout.realTime) {
                // Removing pending code-1 messages first keeps only the latest value queued.
                layout.handler.removeMessages(1);
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = progress;
                layout.handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs even when realTime is false, so the listener always gets the value the bar was
        // released at.
        layout.handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = seekBar.getProgress();
        layout.handler.sendMessage(message);
    }
}
