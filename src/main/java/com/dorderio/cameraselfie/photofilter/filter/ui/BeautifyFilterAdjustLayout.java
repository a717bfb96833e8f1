/*
 * Shows a panel with three seek bars for smooth, brightness and saturation, plus a close button,
 * and passes changes to an AdjustListener. The three seek listeners post Messages with what codes
 * 1, 2 and 3 and the progress in arg1 to the shared handler. The handler then calls the matching
 * listener method. When realTime is true, values are sent while the user drags. Otherwise they are
 * sent only when the drag ends.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dorderio.cameraselfie.photofilter.R;

import java.lang.ref.WeakReference;

public class BeautifyFilterAdjustLayout extends LinearLayout {

    /**
     * Holds the layout only weakly, so a queued message does not keep the layout reachable. The
     * field initializer runs before the constructor body, so the handler already exists when
     * initViews attaches the seek listeners.
     */
    final LayoutWeakHandler handler = new LayoutWeakHandler(this);

    private SeekBar smoothSeekBar;
    private SeekBar brightnessSeekBar;
    private SeekBar saturationSeekBar;

    /**
     * Package-private so the separate listener classes can read it. While it is null, every change
     * and close event is dropped.
     */
    AdjustListener listener;

    /**
     * When false, the listener hears a value only from onStopTrackingTouch and not on each drag
     * step.
     */
    boolean realTime;
    /**
     * These cached values are still 0 when the constructors call initViews, so the bars start at 0
     * until setProgresses runs.
     */
    private int smoothProgress;
    private int brightnessProgress;
    private int saturationProgress;


    public BeautifyFilterAdjustLayout(Context context) {
        super(context);
        initViews();
    }

    public BeautifyFilterAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BeautifyFilterAdjustLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.beautify_adjust, this, true);
        smoothSeekBar = (SeekBar) v.findViewById(R.id.smooth_seekbar);
        brightnessSeekBar = (SeekBar) v.findViewById(R.id.brightness_seekbar);
        saturationSeekBar = (SeekBar) v.findViewById(R.id.saturation_seekbar);

        smoothSeekBar.setOnSeekBarChangeListener(new SmoothSeekListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        saturationSeekBar.setOnSeekBarChangeListener(new SaturationSeekListener(this));


        ImageView close = (ImageView) v.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener(this));

        // Ranges are 0..10 for smooth and saturation and 0..100 for brightness. SeekBar clamps
        // values outside them, so setProgresses(15, 0, 0) shows 10 on the smooth bar.
        smoothSeekBar.setMax(10);
        brightnessSeekBar.setMax(100);
        saturationSeekBar.setMax(10);

        smoothSeekBar.setProgress(smoothProgress);
        brightnessSeekBar.setProgress(brightnessProgress);
        saturationSeekBar.setProgress(saturationProgress);

        ((ImageView)v.findViewById(R.id.lightness_image)).setColorFilter(getResources().getColor(R.color.photo_preview_bg), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Stores the values and moves the bars. A programmatic setProgress reports fromUser false, so
     * the seek listeners send no message and AdjustListener is not told. The null checks only
     * matter if initViews has not run.
     */
    public void setProgresses(int smoothProgress, int brightnessProgress, int saturationProgress) {
        this.smoothProgress = smoothProgress;
        this.brightnessProgress = brightnessProgress;
        this.saturationProgress = saturationProgress;
        if (smoothSeekBar != null) {
            smoothSeekBar.setProgress(this.smoothProgress);
        }
        if (brightnessSeekBar != null) {
            brightnessSeekBar.setProgress(this.brightnessProgress);
        }
        if (saturationSeekBar != null) {
            saturationSeekBar.setProgress(this.saturationProgress);
        }
    }



    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public void setListener(AdjustListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true consumes every touch that reaches this panel and is not handled by a child,
     * so it does not fall through to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    public static class LayoutWeakHandler extends Handler {
        private WeakReference<BeautifyFilterAdjustLayout> layoutRef;

        public LayoutWeakHandler(BeautifyFilterAdjustLayout layout) {
            layoutRef = new WeakReference<BeautifyFilterAdjustLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the layout has been collected, the message is silently discarded.
            BeautifyFilterAdjustLayout layout = layoutRef.get();
            if (layout != null) {
                // Code 1 is smooth, 2 is brightness and 3 is saturation. Any other code is
                // ignored.
                switch (msg.what) {
                    case 1:
                        if (layout.listener != null) {
                            layout.listener.onSmoothChanged(msg.arg1);
                        }
                        break;
                    case 2:
                        if (layout.listener != null) {
                            layout.listener.onBrightnessChanged(msg.arg1);
                        }
                        break;
                    case 3:
                        if (layout.listener != null) {
                            layout.listener.onSaturationChanged(msg.arg1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface AdjustListener {

        void onSmoothChanged(int progress);

        void onBrightnessChanged(int progress);

        void onSaturationChanged(int progress);

        void onCloseClicked();
    }

}
