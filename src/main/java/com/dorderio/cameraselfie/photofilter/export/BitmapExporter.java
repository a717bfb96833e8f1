/*
 * Abstract base for producing the final image bitmap. Subclasses implement exportBitmap, and the
 * base gives them the context and an ErrorLogger built from it. addWatermark copies a finished
 * bitmap into a new ARGB_8888 bitmap and stamps the watermark drawable into its bottom-right
 * corner. setOutputUri is a no-op hook that callers invoke once the image has been saved.
 */
package com.dorderio.cameraselfie.photofilter.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.exception.ExportException;
import com.ixvovia.photogrid.util.BitmapUtils;

import torsavia.photoeditor.rating.DisplayUtils;
import torsavia.photoeditor.rating.ErrorLogger;

public abstract class BitmapExporter {

    protected ErrorLogger photoEditor;
    protected Context context;

    public BitmapExporter(Context context) {
        this.context = context;
        photoEditor = new ErrorLogger(context);
    }

    public void setOutputUri(Uri outputUri) {

    }

    public abstract Bitmap exportBitmap(boolean showFrame, boolean showWatermark) throws ExportException;

    /**
     * Takes ownership of source: it is recycled once copied, so the caller must use only the
     * returned bitmap afterwards.
     */
    public Bitmap addWatermark(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Ratio of image width to screen width, so the watermark keeps the same share of the width
        // it would have on screen. For example, a 2160 px image on a 1080 px screen gives 2.0. The
        // 1.0f factor forces float division.
        float scale = source.getWidth() * 1.0f / DisplayUtils.getScreenWidth(context);

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Clears no flags and adds anti-aliasing and bitmap filtering to every draw on this
        // canvas, so both the copy and the scaled watermark are smoothed.
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(drawFilter);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(source, new Matrix(), paint);
        BitmapUtils.recycle(source);

        RectF watermarkRect = new RectF();
        // watermark in the bottom-right corner, scaled to the bitmap width
        watermarkRect.set(0, 0, DisplayUtils.dpToPx(context, 80) * scale,  DisplayUtils.dpToPx(context, 70) * scale);
        Bitmap watermarkBitmap = BitmapUtils.decodeResource( context.getResources(), R.drawable.watermark);
        // Uses the whole drawable as the source region; it is stretched to fit dst.
        Rect src = new Rect(0, 0, watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
        // Offsets the rect by its own size so that its far corner lands exactly on the image's
        // bottom-right edge. For example, on a 2000 x 3000 image a 480 x 420 watermark starts at
        // (1520, 2580).
        float x = width - watermarkRect.width();
        float y = height - watermarkRect.height();

        RectF dst = new RectF(x, y, width, height);
        canvas.drawBitmap(watermarkBitmap, src, dst, paint);
        BitmapUtils.recycle(watermarkBitmap);
        return newBitmap;
    }


}
