/*
 * Records finger strokes as paths, each with the paint colour current when it began, in two lists
 * kept index for index. startPath, setPaintColor and undo all ask the shared ShotItemManager to
 * redraw, and drawBitmap replays every stroke in order, so later strokes sit on top. Points after
 * the first are added to the path returned by getPath.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvovia.photogrid.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/** The doodle layer: strokes drawn over the whole canvas, each in the colour it was started with. */
public class BlankItem extends ShotItem {
    private final ShotItemListener listener;
    /**
     * paths and colors always grow and shrink together, so index i in one matches index i in the
     * other.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    /**
     * Changing the colour affects only strokes started afterwards, because each stroke copies the
     * colour when it starts.
     */
    private int paintColor = Color.RED;

    public BlankItem(Context context, ShotItemListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setNormalWidth(int width) {
        this.layoutWidth = width;
    }

    public void setNormalHeight(int height) {
        this.layoutHeight = height;
    }

    /** Its place among the canvas items; -1 when it is not on the canvas. */
    public int getIndex() {
        return ShotItemManager.getInstance().getItems().indexOf(this);
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
        ShotItemManager.getInstance().notifyItemChanged();
    }

    public void startPath(float x, float y) {
        Path path = new Path();
        path.moveTo(x, y);
        paths.add(path);
        colors.add(paintColor);
        ShotItemManager.getInstance().notifyItemChanged();
        if (listener != null) {
            // The listener hears about every new stroke, with null in place of a view.
            listener.onDoodleDrawn(null, this);
        }
    }

    /** The stroke being drawn; null before the first. */
    public Path getPath() {
        return paths.isEmpty() ? null : paths.get(paths.size() - 1);
    }

    public int getStrokeCount() {
        return paths.size();
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (!paths.isEmpty()) {
            // Both lists lose their last entry together, so the remaining colours still match
            // their strokes.
            paths.remove(paths.size() - 1);
            colors.remove(colors.size() - 1);
            ShotItemManager.getInstance().notifyItemChanged();
        }
    }

    /** Strokes cover the canvas without taking taps from the items under them. */
    @Override
    public boolean containsPoint(float x, float y) {
        return false;
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp line; without a context it falls back to a fixed 8 pixels.
        paint.setStrokeWidth(context == null ? 8 : DimensionUtils.dpToPx(context, 4));
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }
}
