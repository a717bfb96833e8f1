/*
 * Turns touches on a horizontal bar into colors and reports them to one listener. The constructor
 * that takes attributes inflates the bar layout and routes touches on both the inner image and the
 * layout itself to onTouch. onTouch calls pickColor on down and move, and signals touch start and
 * end around the gesture. pickColor clamps the touch x to the measured width and maps its fraction
 * of the width to white, black or a fully saturated hue. No color is computed while no listener is
 * set.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.util.DimensionUtils;

public class ColorSelectorBar extends LinearLayout implements View.OnTouchListener{
    private ImageView colorBar;
    private ColorSelectionListener colorSelectionListener;

    public ColorSelectorBar(Context context) {
        super(context);
    }

    public ColorSelectorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.color_selector_bar, this);
        colorBar = (ImageView) findViewById(R.id.color_bar);
        colorBar.setOnTouchListener(this);
        setOnTouchListener(this);
    }

    public ColorSelectionListener getColorSelectionListener() {
        return colorSelectionListener;
    }

    public void setColorSelectionListener(ColorSelectionListener colorSelectionListener) {
        this.colorSelectionListener = colorSelectionListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                pickColor(event);
                // The first color is picked and reported before onTouchStart is sent.
                if(colorSelectionListener != null) {
                    colorSelectionListener.onTouchStart(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                pickColor(event);
                break;
            case MotionEvent.ACTION_UP:
                if(colorSelectionListener != null) {
                    colorSelectionListener.onTouchEnd(this);
                }
                break;
        }
        // Returning true consumes the gesture, so the move and up events that follow keep arriving
        // here.
        return true;
    }

    private void pickColor(MotionEvent event) {
        if(colorSelectionListener == null || event == null) {
            return;
        }
        float x = event.getX();
        // Clamps x into the range from 0 to just under the width, so lx never exceeds 1 and a drag
        // past the right edge still lands in the hue range.
        if(x < 0f) {
            x = 0;
        }

        if(x > getMeasuredWidth()) {
            x = getMeasuredWidth() - 0.001f;
        }
        // Relative position along the bar: white segment, then black, then the hue spectrum
        float lx = x*1f/getMeasuredWidth();
        int color = Color.WHITE;

        // A fraction at or below the first bound stays white, and one above it up to the second
        // bound is black; on a 500-pixel bar, x = 50 gives lx = 0.1, which is black.
        if(lx > 0.082840234f && lx <= 0.14201184f) {
            color = Color.BLACK;
        }

        if(lx > 0.14201184f && lx <= 1) {
            // The hue is x minus 24dp in pixels, scaled so the full width spans 360 degrees; with
            // width 500, 24dp = 48px and x = 300, it is (300 - 48) * 360 / 500 = 181.44.
            float hValue = (x- DimensionUtils.dpToPx(getContext(),24f))*360/(getMeasuredWidth());
            color = Color.HSVToColor(new float[]{hValue, 1f, 1f});
        }
        // Sent on every down and move event, even when the color has not changed.
        colorSelectionListener.onColorChanged(color);
    }

    public interface ColorSelectionListener {
        void onTouchStart(View v);
        void onTouchEnd(View v);
        void onColorChanged(int color);
    }
}
