package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.os.Message;
import android.widget.SeekBar;

/**
 * Forwards seek bar changes to the preview fragment as message 7 on cameraHandler, carrying the
 * progress in arg1, and updates the filter alpha directly.
 */
class CameraSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraPreviewFragment fragment;

    CameraSeekBarListener(CameraPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar v, int p, boolean b) {
        // Only user drags are forwarded, so setting the progress from code does not post message
        // 7.
        if (b) {
            Message m = Message.obtain();
            m.arg1 = v.getProgress();
            m.what = 7;
            // Drops any queued message 7 first, so only the newest progress value waits on the
            // handler.
            fragment.cameraHandler.removeMessages(7);
            fragment.cameraHandler.sendMessage(m);
            fragment.updateAlphaText(v.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar v) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar v) {
        // Sends the final value again when the drag ends, whether or not it was a user change.
        Message m = Message.obtain();
        m.arg1 = v.getProgress();
        m.what = 7;
        fragment.cameraHandler.removeMessages(7);
        fragment.cameraHandler.sendMessage(m);
        fragment.updateAlphaText(v.getProgress());
    }
}
