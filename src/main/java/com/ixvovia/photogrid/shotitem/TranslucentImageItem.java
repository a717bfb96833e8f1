/*
 * Builds a non-interactive copy of a grid image item that is drawn semi-transparent and blurred,
 * clipped to its own rectangle. fromGridImageItem copies the source item's geometry, bitmap and
 * viewport, seeds clipRect2 from the viewport's current rect, then shifts the copy a few pixels
 * toward the view centre through computeNudge and translate. At draw time getDisplayRect scales
 * clipRect2 about the view centre once, whenever needsLayout is set. translate keeps both clip
 * rectangles moving with the image so the clip stays aligned after the nudge.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;

/**
 * This class represents the items that display translucent effect on screen.
 */
public class TranslucentImageItem extends GridImageItem
{
    // Clip rectangle.
    private final RectF clipRect2 = new RectF();

    /**
     * Blur radius 10 with NORMAL style, attached to the paint in drawBitmap to soften the copy's
     * edges.
     */
    private BlurMaskFilter blurMask = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);

    public TranslucentImageItem(final Context p_context)
    {
        super(p_context);
    }

    /**
     * Returns false for every point, so hit tests never select this item and touches reach items
     * beneath it.
     */
    @Override
    public boolean containsPoint(float x, float y)
    {
        return false;
    }

    /**
     * Returns null, after logging, when the source is null; otherwise a new item with the source's
     * state, deselected, and already nudged.
     */
    public static TranslucentImageItem fromGridImageItem(final Context p_context, GridImageItem gridImageItem)
    {
        TranslucentImageItem translucentImageItem = null;

        if (gridImageItem == null)
        {
            Log.e("TranslucentImageItem", "gridImageItem is null, and return");
        }
        else
        {
            translucentImageItem = new TranslucentImageItem(p_context);

            try
            {
                translucentImageItem.context = gridImageItem.getContext();
                // The matrix is rebuilt with new Matrix(...), so later transforms of this item
                // leave the source's matrix untouched.
                translucentImageItem.matrix = new Matrix(gridImageItem.getMatrix());
                translucentImageItem.positionX = gridImageItem.getPositionX();
                translucentImageItem.positionY = gridImageItem.getPositionY();
                translucentImageItem.itemWidth = gridImageItem.getItemWidth();
                translucentImageItem.itemHeight = gridImageItem.getItemHeight();
                translucentImageItem.rotation = gridImageItem.getRotation();
                translucentImageItem.itemIndex = gridImageItem.getItemIndex();
                translucentImageItem.srcPoints = DimensionUtils.copy(gridImageItem.getSrcPoints());
                translucentImageItem.dstPoints = DimensionUtils.copy(gridImageItem.getDstPoints());
                translucentImageItem.filterId = gridImageItem.getFilterId();
                translucentImageItem.bitmapWidth = gridImageItem.getBitmapWidth();
                translucentImageItem.bitmapHeight = gridImageItem.getBitmapHeight();
                translucentImageItem.bitmap = gridImageItem.getBitmap();
                translucentImageItem.scale = gridImageItem.getScale();
                translucentImageItem.imagePath = gridImageItem.getImagePath();
                translucentImageItem.needsLayout = gridImageItem.isNeedsLayout();
                // The viewport is cloned, and clipRect2 is read from the clone; if clone throws,
                // the trace is printed, the fields after it stay at their defaults, and the nudge
                // below still runs.
                translucentImageItem.viewPort = (ViewPort) gridImageItem.getViewPort().clone();
                translucentImageItem.clipRect = new RectF(gridImageItem.clipRect);
                translucentImageItem.clipRect2.set(translucentImageItem.viewPort.getCurrentRect());
                translucentImageItem.borderColor = gridImageItem.getBorderColor();
                translucentImageItem.selected = false;
                translucentImageItem.gridIndex = gridImageItem.getGridIndex();
                translucentImageItem.offsetX = gridImageItem.getOffsetX();
                translucentImageItem.offsetY = gridImageItem.getOffsetY();
                translucentImageItem.viewWidth = gridImageItem.getViewWidth();
                translucentImageItem.viewHeight = gridImageItem.getViewHeight();
                translucentImageItem.canvasWidth = gridImageItem.getCanvasWidth();
                translucentImageItem.canvasHeight = gridImageItem.getCanvasHeight();
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }

            float[] nudge = translucentImageItem.computeNudge(translucentImageItem.getViewWidth(), translucentImageItem.getViewHeight());
            translucentImageItem.translate(nudge[0], nudge[1]);
        }

        return translucentImageItem;
    }

    /**
     * Returns a 5 px step per axis pointing toward the view centre, or 0 on an axis where the
     * viewport centre already sits on it. Example: width 1080, height 1920, centre (400, 960):
     * halfWidth 540 minus 400 is positive, so dx = 5; 960 minus 960 is zero, so dy = 0. Integer
     * halving means an odd width of 1081 also gives halfWidth 540.
     */
    protected float[] computeNudge(int width, int height)
    {
        // Compute the center of the viewport and the desired nudge vector.
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        PointF center = getViewPort().getCenter();
        // These starting values only matter when the difference is zero; any nonzero difference is
        // overwritten by the sign checks below.
        float dx = (halfWidth - center.x == 0.0f) ? 0.0f : 5.0f;
        float dy = (halfHeight - center.y == 0.0f) ? 0.0f : 5.0f;

        // Point the nudge vector towards the view centre.
        if ((float) halfWidth - center.x > 0.0f)
        {
            dx = 5.0f;
        }
        if ((float) halfWidth - center.x < 0.0f)
        {
            dx = -5.0f;
        }
        if ((float) halfHeight - center.y > 0.0f)
        {
            dy = 5.0f;
        }
        if ((float) halfHeight - center.y < 0.0f)
        {
            dy = -5.0f;
        }

        return new float[]{dx, dy};
    }

    @Override
    protected RectF getDisplayRect()
    {
        // Runs once per layout request; clearing the flag first keeps clipRect2 from being scaled
        // again on every draw.
        if (needsLayout)
        {
            needsLayout = false;

            // Scale the clip rectangle about the view centre.
            float cx = viewWidth / 2f;
            float cy = viewHeight / 2f;

            RectF rectF = new RectF();
            Matrix matrix = new Matrix();
            // Example: scale 2, view 1000x800 gives centre (500, 400); clip (400, 300, 600, 500)
            // maps to (300, 200, 700, 600).
            applyScale(scale, cx, cy);
            matrix.postScale(scale, scale, cx, cy);
            matrix.mapRect(rectF, clipRect2);
            clipRect2.set(rectF);
        }

        return clipRect2;
    }

    @Override
    public void translate(float dx, float dy)
    {
        // Both clip rects are offset by the same amount as the image so the clip keeps covering
        // it.
        super.translate(dx, dy);
        clipRect.offset(dx, dy);
        clipRect2.offset(dx, dy);
    }

    @Override
    public void drawBitmap(Canvas canvas)
    {
        // Locks on the GridImageItem class object, so drawing is serialised with any other code
        // that synchronises on that class.
        synchronized (GridImageItem.class)
        {
            if (!BitmapUtils.isValid(bitmap))
            {
                return;
            }

            // Filter mode 7 first fills the canvas with color 0 before the translucent draw.
            if (filterMode == 7)
            {
                canvas.drawColor(0);
            }

            // The save and restore pair confines the clip to this draw; restore sits after the
            // catch so it runs even when drawing throws.
            canvas.save();
            RectF displayRect = getDisplayRect();
            canvas.clipRect(displayRect);
            try
            {
                // 191 of 255 is about 75 percent opacity.
                currentPaint.setAlpha(191);
                currentPaint.setMaskFilter(blurMask);
                canvas.drawBitmap(bitmap, matrix, currentPaint);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }
}
