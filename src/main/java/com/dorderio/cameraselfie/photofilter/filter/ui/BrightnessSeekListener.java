/*
 * Turns brightness seek bar moves into what-code 2 messages on the layout's handler. Drag steps
 * are sent only in real-time mode, and the final value is always sent on release.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.os.Message;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BeautifyFilterAdjustLayout layout;

    BrightnessSeekListener(BeautifyFilterAdjustLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes and non-real-time drags send nothing here.
        if (fromUser) {
            if (layout.realTime) {
                // Dropping any pending code-2 message first leaves only the newest value queued.
                layout.handler.removeMessages(2);
                Message message = Message.obtain();
                message.what = 2;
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
        // Runs regardless of realTime, so the listener always receives the final value.
        layout.handler.removeMessages(2);
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = seekBar.getProgress();
        layout.handler.sendMessage(message);
    }
}
