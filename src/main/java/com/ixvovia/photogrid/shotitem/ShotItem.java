/*
 * Gives every canvas item a content rectangle that one Matrix places on the canvas. Turns, scales
 * and moves are post-multiplied, so pivots and offsets are in canvas pixels, and each of them
 * refreshes the cached corners. Drawing goes through draw, then drawBitmap, which subclasses
 * override. renderToBitmap reuses the same drawing at export size, and hit tests map touches back
 * through the inverse matrix.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

/**
 * An item on the photo canvas. Its content is a rect of getContentWidth x getContentHeight that
 * matrix places on the canvas; cornerPoints holds the mapped corners (top-left, top-right,
 * bottom-right, bottom-left as x,y pairs), where the handles sit.
 */
public abstract class ShotItem {
    protected Context context;
    protected Matrix matrix = new Matrix();
    public boolean selected;
    /**
     * Written only by updateCornerPoints, so it stays all zeros until the first transform or
     * beginRotation. Edits made straight to getMatrix() are not reflected here until one of those
     * runs.
     */
    public float[] cornerPoints = new float[8];
    /**
     * Created by the first saveState and reused after that, so each save overwrites the same
     * "Matrix" entry.
     */
    protected Bundle outState;
    /**
     * Holds only what setRotation stored; rotateAround and getAngle neither read nor write it.
     */
    protected float rotation;
    /**
     * Kept apart from the matrix, so scaleBy leaves it unchanged.
     */
    protected float scaleValue = 1f;
    protected boolean changed;
    /** The size of the canvas the item is laid out on, in view pixels. */
    protected int layoutWidth;
    protected int layoutHeight;
    /** Draws bitmap content, smoothed. */
    protected final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShotItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getContentWidth() {
        // By default the content covers the whole layout canvas; TextShotItem overrides this with
        // its measured size.
        return layoutWidth;
    }

    public int getContentHeight() {
        return layoutHeight;
    }

    public void draw(Canvas canvas) {
        drawBitmap(canvas);
    }

    /** Draws the item's content onto the view canvas. */
    public void drawBitmap(Canvas canvas) {
    }

    /** The outline of a selected item. */
    public void drawBorder(Canvas canvas) {
        if (!selected) {
            return;
        }
        Path outline = new Path();
        outline.moveTo(cornerPoints[0], cornerPoints[1]);
        // Starts at corner 0 and visits corners 1 to 3; close() adds the last edge back, so a
        // turned item gets a turned outline.
        for (int i = 2; i < 8; i += 2) {
            outline.lineTo(cornerPoints[i], cornerPoints[i + 1]);
        }
        outline.close();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        canvas.drawPath(outline, borderPaint);
    }

    /** Draws the item into an export bitmap that stands for the whole layout canvas. */
    public void renderToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        if (layoutWidth > 0 && layoutHeight > 0) {
            // The item is laid out in view pixels, so it is stretched to the export size: a
            // 1080x1080 layout drawn into a 2160x2160 bitmap scales by 2. Without a layout size it
            // is drawn unscaled.
            canvas.scale((float) bitmap.getWidth() / layoutWidth, (float) bitmap.getHeight() / layoutHeight);
        }
        drawBitmap(canvas);
    }

    public RectF getBounds() {
        RectF bounds = new RectF(0, 0, getContentWidth(), getContentHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    public void recycle() {
    }

    public void saveState() {
        if (outState == null) {
            outState = new Bundle();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        outState.putFloatArray("Matrix", values);
    }

    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        // A singular matrix, such as one scaled to zero, has no inverse, so no point counts as
        // inside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // Maps the touch into content space, so a plain rectangle test works for turned or scaled
        // items; points on the edges count as inside.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getContentWidth() && point[1] <= getContentHeight();
    }

    public boolean contains(float x, float y) {
        return containsPoint(x, y);
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isVisibleAt(int videoTime) {
        return true;
    }

    public boolean isTouchable() {
        return true;
    }

    public PointF getCenterPoint() {
        float[] center = {getContentWidth() / 2f, getContentHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    public float getPivotX() {
        return getCenterPoint().x;
    }

    public float getPivotY() {
        return getCenterPoint().y;
    }

    /** Records the last turn applied, in degrees. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    /** Turns the item clockwise on screen by the given degrees. */
    public void rotateAround(float degrees, float pivotX, float pivotY) {
        // postRotate acts after the existing transform, so the pivot is in canvas pixels, such as
        // the values from getPivotX and getPivotY.
        matrix.postRotate(degrees, pivotX, pivotY);
        updateCornerPoints();
    }

    public void beginRotation() {
        // Together with updateRotation, this only resyncs cornerPoints; it is the way to catch up
        // after editing the matrix directly.
        updateCornerPoints();
    }

    public void updateRotation() {
        updateCornerPoints();
    }

    /** The item's clockwise angle on screen, 0 to 360. */
    public float getAngle() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSKEW_Y and MSCALE_X hold s·sin and s·cos of the turn, so a uniform scale cancels out. A
        // 90° clockwise turn gives atan2(1, 0) = 90, and -90 is wrapped to 270.
        float angle = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        return angle < 0 ? angle + 360 : angle;
    }

    public void scaleBy(float factor, float pivotX, float pivotY) {
        matrix.postScale(factor, factor, pivotX, pivotY);
        updateCornerPoints();
    }

    public float getScaleValue() {
        return scaleValue;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateCornerPoints();
    }

    public float getBoundWidth() {
        // Length of the top edge, from corner 0 to corner 1, in canvas pixels. It includes the
        // scale but not the turn, and it is only as current as cornerPoints.
        return (float) Math.hypot(cornerPoints[2] - cornerPoints[0], cornerPoints[3] - cornerPoints[1]);
    }

    public float getBoundHeight() {
        // Length of the left edge, from corner 0 to corner 3.
        return (float) Math.hypot(cornerPoints[6] - cornerPoints[0], cornerPoints[7] - cornerPoints[1]);
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    protected void updateCornerPoints() {
        float w = getContentWidth();
        float h = getContentHeight();
        // Overwrites the cached corners in place; a subclass whose content size changes must call
        // this again, as TextShotItem does after measuring.
        matrix.mapPoints(cornerPoints, new float[] {0, 0, w, 0, w, h, 0, h});
    }
}
