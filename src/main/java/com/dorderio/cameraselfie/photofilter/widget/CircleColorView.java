/*
 * Draws one filled circle in a color set from outside, centered in the view and as large as its
 * shorter side allows; setCircleColor puts the color on the shared paint and invalidates, so
 * onDraw repaints with it.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleColorView extends View {
    private int circleColor = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    public CircleColorView(Context context) {
        super(context);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        paint.setColor(this.circleColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so the circle always fits: a 100x60 canvas gives
        // radius 30, centered at (50, 30).
        float radius = Math.min(canvas.getWidth()/2f,canvas.getHeight()/2f);
        canvas.drawCircle(canvas.getWidth()/2f, canvas.getHeight()/2f, radius, paint);
    }
}
