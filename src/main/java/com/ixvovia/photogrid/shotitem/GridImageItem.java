/*
 * Represents one cell of a photo collage. updateViewPort turns the cell's polygon into a ViewPort:
 * its current rectangle sets the cell size, the clip and the hit area, and its scaled rectangle
 * sets the image size. Loading decodes the image at that size and, when the cell is marked for
 * repositioning or is too large, resets or shrinks its transform and centres it in the cell. On
 * screen the bitmap is drawn through the base matrix and clipped to the cell. For export,
 * renderFiltered maps the filtered bitmap onto the output canvas and then recycles it.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;

import java.security.InvalidParameterException;
import java.util.List;

public class GridImageItem
        extends BaseShotItem
{

    /**
     * Stays -1 until the container assigns the cell's position.
     */
    protected int index;

    /**
     * Paint used by drawContent; setCurrentPaint replaces it and useNormalPaint restores it.
     */
    protected Paint currentPaint;
    protected Paint defaultPaint;
    /**
     * Paint used by renderFiltered; setFilterPaint replaces it and useDefaultPaint restores it.
     */
    protected Paint filterPaint;
    protected int gridCol;
    protected int gridRow;
    protected Paint borderPaint = new Paint(3);
    protected boolean highlighted;
    /**
     * Rounded size of the viewport's scaled rectangle, used as the decode target.
     */
    protected int imageWidth;
    protected int imageHeight;
    protected boolean needsRedraw = false;
    /**
     * Set by updateViewPort and cleared after every load attempt.
     */
    protected boolean needsReposition = false;
    protected Paint normalPaint = new Paint(3);
    protected ViewPort viewPort;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * The viewport's current rectangle, serving as both the drawing clip and the touch area.
     */
    protected  RectF clipRect;

    public GridImageItem(Context context)
    {
        super(context);
        this.currentPaint = new Paint(3);
        this.index = -1;
        this.defaultPaint = new Paint(3);
        // Starts as a copy of defaultPaint.
        this.filterPaint = new Paint(this.defaultPaint);
    }

    public boolean isRepositioned()
    {
        return this.needsReposition;
    }

    public int getViewWidth()
    {
        return this.viewWidth;
    }

    public int getViewHeight()
    {
        return this.viewHeight;
    }

    public int getGridRow()
    {
        return this.gridRow;
    }

    public void setGridRow(int gridRow) {
        this.gridRow = gridRow;
    }

    public int getGridCol() {
        return this.gridCol;
    }

    public void setGridCol(int gridCol)
    {
        this.gridCol = gridCol;
    }

    public int getImageWidth()
    {
        return this.imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public void drawInto(Canvas canvas)
    {
        // A valid preview bitmap is drawn as on screen. Otherwise the cell is resized to the
        // canvas and renders its filtered bitmap, which throws if that bitmap is not valid either.
        if (BitmapUtils.isValid(this.bitmap)) {
            drawContent(canvas);
        } else {
            resizeItems(canvas.getWidth(), canvas.getHeight());
            renderFiltered(canvas);
        }
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        synchronized (GridImageItem.class)
        {
            if (BitmapUtils.isValid(this.bitmap))
            {
                // Filter mode 7 clears the canvas to transparent and also turns off the clip in
                // clipCanvas.
                if (this.filterMode == 7) {
                    canvas.drawColor(0);
                }
                canvas.save();
                clipCanvas(canvas, this.width, this.height);
                // Drawing errors are ignored, so the canvas is always restored.
                try
                {
                    canvas.drawBitmap(this.bitmap, this.baseMatrix, this.currentPaint); // 绘制图片
                }
                catch (Exception ignored) {}
                canvas.restore();
            }
            return;
        }
    }

    @Override
    protected void clearState() {}

    private void setClipRect(RectF rectF)
    {
        this.clipRect = rectF;
    }

    @Override
    protected void clipCanvas(Canvas canvas, int resizeWidth, int resizeHeight)
    {
        if ((this.filterMode != 7) && (this.clipRect != null)) {
            canvas.clipRect(this.clipRect);
        }
    }

    @Override
    protected int computeMaxSize(int width, int height)
    {
        int mMaxSize = 0;
        // When asked for the image size itself, the margin-free rectangle for the grid dimensions
        // is used; any other size uses the viewport scaled to that size. Either way the longer
        // rounded side is returned, e.g. a 300 x 200 rectangle gives 300.
        if ((width == this.imageWidth) && (height == this.imageHeight))
        {
            RectF rect = this.viewPort.scaledRectWithoutMargin(this.gridCol, this.gridRow);
            mMaxSize = Math.max(Math.round(rect.width()), Math.round(rect.height()));
        }
        else
        {
            RectF rect = this.viewPort.scaledRect(width, height);
            mMaxSize = Math.max(Math.round(rect.width()), Math.round(rect.height()));
        }
        return mMaxSize;
    }

    @Override
    public boolean containsPoint(float x, float y)
    {
        // Requires updateViewPort to have run, since clipRect is unset before that.
        return this.clipRect.contains(x, y);
    }

    public void updateViewPort(List<PointF> points, float scale, int newViewWidth, int newViewHeight, boolean repositioned)
    {
        // Each call replaces the ViewPort. Cell width and height are rounded from the current
        // rectangle, and the image size from the scaled rectangle.
        this.viewWidth = newViewWidth;
        this.viewHeight = newViewHeight;
        this.viewPort = new ViewPort(points, newViewWidth, newViewHeight, scale, this.gridCol, this.gridRow);
        this.width = Math.round(this.viewPort.getCurrentRect().width());
        this.height = Math.round(this.viewPort.getCurrentRect().height());
        this.imageWidth = Math.round(this.viewPort.getScaledRect().width());
        this.imageHeight = Math.round(this.viewPort.getScaledRect().height());
        setClipRect(this.viewPort.getCurrentRect());
        this.needsReposition = repositioned;
    }

    protected RectF getDisplayRect()
    {
        if (this.viewPort != null)
        {
            RectF currentRect = this.viewPort.getCurrentRect();
            RectF displayRect = currentRect;
            // When scaled, the rectangle is scaled about the view centre: a 1000 x 1000 view,
            // scale 0.5 and rect (0, 0, 500, 500) give (250, 250, 500, 500).
            if (this.scaled)
            {
                displayRect = currentRect;
                if (currentRect != null)
                {
                    float centerX = this.viewWidth / 2.0F;
                    float centerY = this.viewHeight / 2.0F;
                    displayRect = new RectF();
                    Matrix matrix = new Matrix();
                    matrix.postScale(this.scale, this.scale, centerX, centerY);
                    matrix.mapRect(displayRect, currentRect);
                }
            }
            return displayRect;
        }
        return null;
    }

    public ViewPort getViewPort()
    {
        return this.viewPort;
    }

    @Override
    public void drawSelection(Canvas canvas)
    {
        if ((!this.selected) && (!this.highlighted)) {
            return;
        }
        int color;
        // Selected and highlighted draws the opaque accent, selected alone uses the resource
        // colour, and highlighted alone uses the half-transparent accent.
        if (this.selected) {
            if (this.highlighted) {
                color = Color.parseColor("#FFF14E5C");
            } else {
                color = this.context.getResources().getColor(R.color.grid_selected_color);
            }
        } else {
            color = Color.parseColor("#7FF14E5C");
        }

        this.borderPaint.setColor(color);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        int v = DimensionUtils.dpToPx(this.context, 2.0F);

        this.borderPaint.setStrokeWidth(v);
        RectF mRect = new RectF(getDisplayRect());
        if (mRect != null)
        {
            // Insetting by half the stroke keeps the border inside the cell; integer division
            // rounds down for odd widths, so 5 px insets by 2.
            mRect.inset(v / 2, v / 2);
            canvas.drawRect(mRect, this.borderPaint);
        }
    }

    @Override
    public void drawToBitmap(Bitmap bitmap)
    {
        Canvas canvas = new Canvas(bitmap);
        renderFiltered(canvas);
    }

    private void renderFiltered(Canvas canvas)
    {
        if (!BitmapUtils.isValid(this.filteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }
        RectF scaledRect = new RectF(this.viewPort.getScaledRect());
        RectF targetRect = this.viewPort.scaledRect(canvas.getWidth(), canvas.getHeight());
        // The filtered bitmap is first stretched to the output size, then scaled by the target's
        // longer side over the source's: a 500 px scaled rectangle drawn into a target whose long
        // side is 1000 gives 2.
        float sourceSide = Math.max(scaledRect.width(), scaledRect.height());
        float targetSide = Math.max(targetRect.width(), targetRect.height());
        Matrix matrix = new Matrix(this.baseMatrix);
        matrix.preScale((float) this.outputWidth / this.filteredBitmap.getWidth(), (float) this.outputHeight / this.filteredBitmap.getHeight(), 0.0F, 0.0F);
        float fitScale = targetSide / sourceSide;
        matrix.postScale(fitScale, fitScale, 0.0F, 0.0F);
        applyMatrix(matrix, canvas.getWidth(), canvas.getHeight());
        if (this.filterMode == 7) {
            canvas.drawColor(0);
        }
        canvas.save();
        // Mode 7 draws unclipped, as in drawContent.
        if (this.filterMode != 7) {
            canvas.clipRect(targetRect);
        }
        canvas.drawBitmap(this.filteredBitmap, matrix, this.filterPaint);
        canvas.restore();
        // Both bitmaps are recycled right after drawing, so the filtered bitmap must not be drawn
        // again.
        BitmapUtils.recycle(this.filteredBitmap);
        BitmapUtils.recycle(this.blurBitmap);
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public void setCurrentPaint(Paint paint)
    {
        this.currentPaint = paint;
    }

    public void useNormalPaint()
    {
        this.currentPaint = this.normalPaint;
    }

    public void setFilterPaint(Paint paint)
    {
        this.filterPaint = paint;
    }

    public void useDefaultPaint()
    {
        this.filterPaint = this.defaultPaint;
    }

    public int getIndex()
    {
        return this.index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public boolean reloadImages()
    {
        return super.reloadImages();
    }

    @Override
    protected boolean loadFromUri(Uri uri)
    {
        boolean loaded = super.loadBitmap(uri, this.imageWidth, this.imageHeight);
        // After a successful load on a repositioned cell, the source points are reset to the
        // output's four corners, clockwise from the top left, followed by its centre, and the
        // items are updated from them.
        if ((loaded) && (this.needsReposition))
        {
            this.srcPoints[0] = 0.0F;
            this.srcPoints[1] = 0.0F;
            this.srcPoints[2] = this.outputWidth;
            this.srcPoints[3] = 0.0F;
            this.srcPoints[4] = this.outputWidth;
            this.srcPoints[5] = this.outputHeight;
            this.srcPoints[6] = 0.0F;
            this.srcPoints[7] = this.outputHeight;
            this.srcPoints[8] = (this.outputWidth / 2.0F);
            this.srcPoints[9] = (this.outputHeight / 2.0F);
            updateItems();
        }
        // Cleared even when loading failed, so repositioning is tried once per updateViewPort.
        this.needsReposition = false;

        // fitScale is the cell's long side over the image's: a 300 x 200 cell with a 600 x 400
        // image gives 0.5, which counts as too large.
        float fitScale = Math.max(this.width, this.height);
        fitScale = fitScale / Math.max(this.imageWidth, this.imageHeight);
        if ((loaded) && (Float.compare(fitScale, 1.0F) < 0))
        {
            // Too large for the cell: shrink it.
            if ((this.viewHeight < this.gridRow) && (this.viewWidth < this.gridCol))
            {
                this.contentRatio = Math.min(getViewPort().getCurrentRect().width() * 1.0D / getContentWidth() * 1.0D, getViewPort().getCurrentRect().height() * 1.0F / getContentHeight() * 1.0F);
                // Shrinks the transform about the origin, then moves it so its centre lands on the
                // centre of the current rectangle; dstPoints are remapped after each step.
                getTransform().postScale(fitScale, fitScale, 0.0F, 0.0F);
                getTransform().mapPoints(this.dstPoints, this.srcPoints);
                float centerX = getViewPort().getCurrentRect().left + Math.round(getViewPort().getCurrentRect().width()) / 2.0F;
                float centerY = getViewPort().getCurrentRect().top + Math.round(getViewPort().getCurrentRect().height()) / 2.0F;
                getTransform().postTranslate(centerX - getCenterX(), centerY - getCenterY());
                getTransform().mapPoints(this.dstPoints, this.srcPoints);
            }
        }
        return loaded;
    }

    @Override
    public void updateMatrix()
    {
        // A rotated image swaps output width and height before sizing, and the result is then
        // moved to the scaled rectangle's top-left corner.
        if (isRotated()) {
            setSizes(this.imageWidth, this.imageHeight, this.outputHeight, this.outputWidth);
        } else {
            setSizes(this.imageWidth, this.imageHeight, this.outputWidth, this.outputHeight);
        }
        this.baseMatrix.postTranslate(this.viewPort.getScaledRect().left, this.viewPort.getScaledRect().top);
    }

    @Override
    protected boolean loadScaledUri(Uri uri)
    {
        // Applies the same shrink-and-centre rule as loadFromUri, but never resets the source
        // points.
        boolean loaded = loadScaled(uri, this.imageWidth, this.imageHeight);
        float fitScale = Math.max(this.imageWidth, this.imageHeight);
        fitScale = Math.max(this.width, this.height) / fitScale;
        if ((loaded) && (Float.compare(fitScale, 1.0F) < 0) && (this.viewHeight < this.gridRow) && (this.viewWidth < this.gridCol))
        {
            this.contentRatio = Math.min(getViewPort().getCurrentRect().width() * 1.0D / getContentWidth() * 1.0D, getViewPort().getCurrentRect().height() * 1.0F / getContentHeight() * 1.0F);
            getTransform().postScale(fitScale, fitScale, 0.0F, 0.0F);
            getTransform().mapPoints(this.dstPoints, this.srcPoints);
            float centerX = getViewPort().getCurrentRect().left + Math.round(getViewPort().getCurrentRect().width()) / 2.0F;
            float centerY = getViewPort().getCurrentRect().top + Math.round(getViewPort().getCurrentRect().height()) / 2.0F;
            getTransform().postTranslate(centerX - getCenterX(), centerY - getCenterY());
            getTransform().mapPoints(this.dstPoints, this.srcPoints);
        }
        this.needsReposition = false;
        return loaded;
    }

    @Override
    protected boolean isSameSize()
    {
        // Beyond the base check, the image size must equal the grid column and row values.
        return (this.gridCol == this.imageWidth) && (this.gridRow == this.imageHeight) && (super.isSameSize());
    }

    @Override
    public void release()
    {
        // Locks on the class object, as drawContent does, then recycles the image, blur and
        // pure-colour bitmaps, logs each result and drops the references.
        synchronized (GridImageItem.class)
        {
            // 释放上面的原始图，高斯图以及纯色图
            boolean bitmapRecycled = BitmapUtils.recycle(this.bitmap);
            Log.e("GridImageItem", "mBitmap " + this.bitmapName + " is recycled:" + bitmapRecycled);
            boolean blurRecycled = BitmapUtils.recycle(this.blurBitmap);
            Log.e("GridImageItem", "mBlurBgBitmap " + (getImageUri() != null ? this.blurName : this.bitmapName) + " is recycled:" + blurRecycled);
            Log.e("GridImageItem", "mPureColorBitmap  is recycled:" + BitmapUtils.recycle(this.pureColorBitmap));
            bitmap = null;
            blurBitmap = null;
            pureColorBitmap = null;
            return;
        }
    }
}
