/*
 * A grid shot item whose picture comes from another GridImageItem, the source. refresh and
 * updateLayout re-crop croppedBitmap from the source's bitmaps, with refresh deferring to the base
 * class when a custom source is set. Before the photo is drawn, the source's matrix values are
 * copied into matrix. draw paints the live view under a class-wide lock, while drawToBitmap
 * renders once into an output bitmap.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.MatrixUtils;

import java.security.InvalidParameterException;

public class FilteredShotItem extends BaseShotItem {

    protected GridImageItem source;

    public FilteredShotItem(Context context) {
        super(context);
    }

    public GridImageItem getSource() {
        return source;
    }

    protected boolean hasCustomSource() {
        return (getCustomSource() != null);
    }

    public void refresh() {
        // reload cropped bitmap
        loadCroppedBitmap();
        applyBackgroundColor(backgroundColor);
    }

    @Override
    protected void loadCroppedBitmap() {
        // With a custom source the base class loads the crop; otherwise the source's display
        // bitmap is cropped. If neither applies, croppedBitmap is left as it was.
        if (hasCustomSource()) {
            super.loadCroppedBitmap();
        }
        else if (source != null && BitmapUtils.isValid(source.getDisplayBitmap())) {
            croppedBitmap = cropBitmap(source.getDisplayBitmap());
        }
    }

    /**
     * Draws this item into the given output bitmap.
     */
    @Override
    public void drawToBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);

        // Precondition: filteredBitmap must be loaded, otherwise an InvalidParameterException is
        // thrown before anything is drawn.
        if (!BitmapUtils.isValid(filteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }

        int destSize = computeDestSize(bitmap.getWidth(), bitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        if (MatrixUtils.hasMatrix(source)) {
            matrix.setValues(source.getMatrixValues());
        }
        else {
            matrix.reset();
        }

        Matrix virtualMatrix = new Matrix(matrix);

        // Maps filtered pixels to image space and then view space to output space. With imageWidth
        // 1000 on a 500-wide filtered bitmap the first factor is 2, and destSize 2048 over
        // viewWidth 512 adds a factor of 4.
        virtualMatrix.preScale((float) imageWidth / filteredBitmap.getWidth(), (float) imageHeight / filteredBitmap.getHeight(),
                0.0f, 0.0f);
        float scale = (float) destSize / viewWidth;
        virtualMatrix.postScale(scale, scale ,0.0f, 0.0f);

        applyMatrix(virtualMatrix, bitmap.getWidth(), bitmap.getHeight());

        // A filterMode of 7 clears to transparent and a drawMode of -1 fills with backgroundColor;
        // only other modes draw the photo.
        if (filterMode == 7) {
            canvas.drawColor(0x00000000);
        }
        else if (drawMode == -1) {
            canvas.drawColor(backgroundColor);
        }
        else {

            // for square image, just use original photo instead to cropped image
            if (filteredBitmap.getWidth() == filteredBitmap.getHeight() && drawMode == 0 && getCustomSource() == null) {
                croppedBitmap = filteredBitmap;
            }

            // Fallback order when no crop is ready: crop the blur bitmap if it is valid, otherwise
            // the filtered bitmap.
            if (!BitmapUtils.isValid(croppedBitmap)) {
                if (BitmapUtils.isValid(blurBitmap)) {
                    croppedBitmap = cropBitmap(blurBitmap);
                }
                else {
                    croppedBitmap = cropBitmap(filteredBitmap);
                }
            }

            if (BitmapUtils.isValid(croppedBitmap)) {
                Rect sourceRect = new Rect(0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight());
                RectF destRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());

                Matrix tmp = new Matrix(matrix);

                if (rotation != 0 && getCustomSource() != null) {
                    tmp.postRotate(rotation, viewWidth / 2, viewHeight / 2);
                }

                RectF bounds = new RectF();
                tmp.mapRect(bounds, destRect);

                // Rescales so the mapped destination rectangle spans the full canvas width. If it
                // maps to 500 pixels on a 1000-wide canvas, the factor is 2.
                float sourceSize = canvas.getWidth() / Math.abs(bounds.left - bounds.right);
                tmp.postScale(sourceSize, sourceSize);

                tmp.mapRect(bounds, destRect);
                canvas.save();
                canvas.translate(-bounds.left, -bounds.top);
                canvas.concat(tmp);
                canvas.drawBitmap(croppedBitmap, sourceRect, destRect, paint);
                canvas.restore();
            }
        }

        canvas.save();

        // After export these bitmaps are handed to BitmapUtils.recycle, so they need reloading
        // before the item is drawn again.
        BitmapUtils.recycle(filteredBitmap);
        BitmapUtils.recycle(blurBitmap);
        BitmapUtils.recycle(croppedBitmap);

    }

    @Override
    public void draw(Canvas canvas) {

        // Locks on the class object, so draws of all FilteredShotItem instances are serialized
        // with one another.
        synchronized (FilteredShotItem.class) {
            if (BitmapUtils.isValid(originalBitmap)) {

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

                if (filterMode == 7) {
                    canvas.drawColor(0x00000000);
                }
                else if (drawMode == -1) {
                    canvas.drawColor(backgroundColor);
                }
                else if (BitmapUtils.isValid(croppedBitmap)) {
                    drawBitmap(croppedBitmap, canvas, paint);
                }

            }
        }

    }

    @Override
    protected void drawBitmap(Bitmap bitmap, Canvas canvas, Paint paint) {

        // get matrix directly from source
        if (MatrixUtils.hasMatrix(source)) {
            matrix.setValues(source.getMatrixValues());
        }
        else {
            matrix.reset();
        }

        super.drawBitmap(bitmap, canvas, paint);
    }

    @Override
    public int updateLayout(int x, int y) {

        applyBackgroundColor(getBackgroundColor());

        // The base layout runs before the source is told of the change. The re-crop here uses the
        // source's source bitmap, unlike loadCroppedBitmap, which uses its display bitmap.
        int position = super.updateLayout(x, y);

        if (source != null) {
            source.onLayoutChanged(x, y);
            // reload the cropped bitmap from the source item
            if (BitmapUtils.isValid(source.getSourceBitmap())) {
                croppedBitmap = cropBitmap(source.getSourceBitmap());
            }
        }

        return position;
    }

    @Override
    public void saveState() {
        super.saveState();
        // The key is removed when no custom blur background is set, so a stale URI is not kept in
        // the saved state.
        if (customBlurBgUri != null) {
            outState.putString("mCustomBlurBgUri", customBlurBgUri.toString());
        } else {
            outState.remove("mCustomBlurBgUri");
        }
    }
}
