/*
 * Draws a watermark bitmap taken from a resource id, either on screen or into an exported bitmap,
 * and both paths do nothing when the id is -1 or hasWatermark is false. On screen, the decoded
 * bitmap is cached in watermark and drawn with the item matrix; export decodes a fresh copy,
 * scales it to the canvas and recycles it at once. containsPoint maps bounds through
 * watermarkMatrix for hit testing, saveState stores the resource id, and recycle frees the cached
 * bitmap.
 */
package com.ixvovia.photogrid.shotitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;

public class WaterMarkItem extends ShotItem
{
    private boolean hasWatermark;
    private int watermarkResId;
    private RectF bounds;
    private Paint paint;
    private Matrix watermarkMatrix;
    private Bitmap watermark;

    protected WaterMarkItem()
    {
        super(null);
    }

    @Override
    public void drawBitmap(Canvas canvas)
    {
        if (watermarkResId != -1 && hasWatermark)
        {
            // Decodes again only when the cached bitmap is missing or invalid, for example after
            // recycle.
            if (!BitmapUtils.isValid(watermark))
            {
                watermark = BitmapUtils.decodeResource(context.getResources(), watermarkResId);
            }
            canvas.drawBitmap(watermark, matrix, paint);
        }
    }

    @Override
    public void renderToBitmap(Bitmap bitmap)
    {
        // Draws straight into the given bitmap through a canvas that wraps it.
        drawWatermark(new Canvas(bitmap));
    }

    protected void drawWatermark(Canvas canvas)
    {
        if (watermarkResId == -1 || !hasWatermark)
        {
            return;
        }

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // Scale is the shorter canvas side divided by the screen width. Example: a 2000x1500
        // canvas on a 1000-px screen gives 1.5, so if dpToPx returns 160 for 80 and 140 for 70,
        // the box is 240x210 and lands at (1760, 1290, 2000, 1500), the bottom-right corner.
        float scale = (canvasWidth > canvasHeight ? canvasHeight : canvasWidth) * 1.0f
                / DimensionUtils.getScreenWidth(context);
        RectF dstRectF = new RectF(0.0f, 0.0f, DimensionUtils.dpToPx(context, 80.0f) * scale,
                DimensionUtils.dpToPx(context, 70.0f) * scale);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap wateramrkBitmap = BitmapUtils.decodeResource(context.getResources(), watermarkResId);
        Rect srcRect = new Rect(0, 0, wateramrkBitmap.getWidth(), wateramrkBitmap.getHeight());
        RectF dstRect = new RectF(canvasWidth - dstRectF.width(), canvasHeight - dstRectF.height(),
                canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(wateramrkBitmap, srcRect, dstRect, paint);
        // The decoded copy is recycled after drawing because this path does not keep it in the
        // watermark field.
        BitmapUtils.recycle(wateramrkBitmap);
    }

    @Override
    public RectF getBounds()
    {
        return bounds;
    }

    @Override
    public boolean containsPoint(float x, float y)
    {
        boolean result = false;
        // With no watermarkMatrix set, no point counts as inside.
        if (watermarkMatrix != null)
        {
            RectF dstRectF = new RectF();
            watermarkMatrix.mapRect(dstRectF, bounds);
            Log.e("WaterMarkItem", "dstRectF=" + dstRectF.toString());
            result = dstRectF.contains(x, y);
        }
        return result;
    }

    @Override
    public void saveState()
    {
        super.saveState();
        // Stores the resource id under WaterMarkResourceId next to the state the superclass saves.
        outState.putInt("WaterMarkResourceId", watermarkResId);
    }

    @Override
    public void recycle()
    {
        BitmapUtils.recycle(watermark);
    }

}
