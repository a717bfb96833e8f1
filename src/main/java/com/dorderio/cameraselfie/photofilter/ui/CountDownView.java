/*
 * TextView that counts down through a main-looper Handler. start shows the first number and posts
 * tick one second ahead; each tick decrements and then either shows the new number and reposts, or
 * finishes. cancel removes the pending tick, so the finish listener never runs.
 */
package com.dorderio.cameraselfie.photofilter.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts seconds down on screen. It hides itself when done and tells its listener only when the
 * count ends by itself, not when cancelled.
 */
public class CountDownView extends TextView {
    public interface CountDownFinishListener {
        void onCountDownFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * For start(3): 3 shows at once, 2 after one second and 1 after two. After three seconds
     * remaining reaches 0, so the view hides and the listener fires. start(0) shows 0 and finishes
     * one second later.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                setText(String.valueOf(remaining));
                handler.postDelayed(this, 1000);
            } else {
                counting = false;
                setVisibility(GONE);
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        }
    };
    private CountDownFinishListener listener;
    private int remaining;
    private boolean counting;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownFinishedListener(CountDownFinishListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        // Drops any pending tick, so restarting never leaves two chains running.
        handler.removeCallbacks(tick);
        remaining = seconds;
        counting = true;
        setText(String.valueOf(seconds));
        setVisibility(VISIBLE);
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        counting = false;
        setVisibility(GONE);
    }

    public boolean isCounting() {
        return counting;
    }
}
