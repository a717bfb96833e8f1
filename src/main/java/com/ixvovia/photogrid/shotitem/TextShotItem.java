/*
 * A caption whose content box is measured from its text rather than taken from the layout. measure
 * sizes the paint from sp and the lines, reset centres the box on the layout canvas, refresh
 * measures again while keeping the centre, and drawBitmap draws the lines into the box through the
 * matrix. setNormalWidth and setNormalHeight must come before reset, and reset or refresh must
 * follow any change to text, size or typeface, because drawing never measures.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * A caption on the photo. Its style is kept in maxLines: 1 draws the text on a dark band, 2 with a
 * drop shadow. Its colour comes through setAlignment.
 */
public class TextShotItem extends ShotItem {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int maxLines = 1;
    private int size = 24;
    private int color = Color.WHITE;
    private boolean highlighted;
    private boolean editing;
    /**
     * Content size in pixels, set only by measure; it is 0 until the first reset or refresh.
     */
    private int contentWidth;
    private int contentHeight;

    public TextShotItem(Context context) {
        super(context);
    }

    /** What the text dialog opens with when the caption is edited again: its text. */
    public String getTextId() {
        return text;
    }

    public String getText() {
        return text;
    }

    public void setNormalWidth(int width) {
        this.layoutWidth = width;
    }

    public void setNormalHeight(int height) {
        this.layoutHeight = height;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /** The text size in sp. */
    public void setSize(int size) {
        this.size = size;
    }

    /** The text colour. */
    public void setAlignment(int color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    public int getContentHeight() {
        return contentHeight;
    }

    /** Puts the caption back in the middle of the canvas. */
    public void reset() {
        measure();
        // With a 1080-wide layout and a 300-wide caption the box starts at x = 390; setTranslate
        // also drops any earlier move, turn or scale.
        matrix.setTranslate((layoutWidth - contentWidth) / 2f, (layoutHeight - contentHeight) / 2f);
        updateCornerPoints();
    }

    /** Lays the caption out again after a change, keeping its centre where it was. */
    public void refresh() {
        PointF center = getCenterPoint();
        measure();
        // The matrix is unchanged but the box size is new, so its mapped centre has shifted; the
        // postTranslate below moves it back.
        PointF moved = getCenterPoint();
        matrix.postTranslate(center.x - moved.x, center.y - moved.y);
        updateCornerPoints();
        ShotItemManager.getInstance().notifyItemChanged();
    }

    private void measure() {
        // Without a context the size is taken as pixels.
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(size * density);
        float width = 0;
        // The limit of -1 keeps trailing empty lines, so "a\n" is two lines; empty text is one
        // zero-width line, which gives a box of padding only.
        String[] lines = text.split("\n", -1);
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float padding = textPaint.getTextSize() / 2;
        contentWidth = Math.round(width + 2 * padding);
        // Example: size 24 at scaledDensity 3 gives 72 px text and 36 px padding; two lines of a
        // font 84 px tall make 2·84 + 72 = 240.
        contentHeight = Math.round(lines.length * (metrics.descent - metrics.ascent) + 2 * padding);
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        canvas.save();
        // Everything below is drawn in content space, and the matrix places it on the canvas.
        canvas.concat(matrix);
        if (maxLines == 1 || highlighted) {
            Paint band = new Paint(Paint.ANTI_ALIAS_FLAG);
            band.setColor(highlighted ? 0x80F14E5C : 0x99000000);
            canvas.drawRect(new RectF(0, 0, contentWidth, contentHeight), band);
        }
        textPaint.setColor(color);
        // textPaint is reused across draws, so the shadow is cleared explicitly for the other
        // styles.
        if (maxLines == 2) {
            textPaint.setShadowLayer(4, 2, 2, Color.BLACK);
        } else {
            textPaint.clearShadowLayer();
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float padding = textPaint.getTextSize() / 2;
        // ascent is negative, so the first baseline sits one ascent below the top padding; each
        // further line steps by the line height that measure used.
        float y = padding - metrics.ascent;
        for (String line : text.split("\n", -1)) {
            canvas.drawText(line, padding, y, textPaint);
            y += metrics.descent - metrics.ascent;
        }
        canvas.restore();
    }
}
