/*
 * Places a picture loaded from a resource on the canvas. The layout size and setSource must come
 * before initLayout, which sizes and centres the picture through matrix and then updates the
 * corner points. drawBitmap draws it with that matrix, and recycle frees the picture.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.ixvovia.photogrid.util.BitmapUtils;

/**
 * An image sticker. Its source names a drawable (package:type/entry); it is placed in the middle
 * of the canvas at a third of the canvas width.
 */
public class ImageSticker extends ShotItem {
    protected Bitmap stickerBitmap;
    private boolean stickerSelected;

    public ImageSticker(Context context) {
        super(context);
    }

    public void setLayoutWidth(int width) {
        this.layoutWidth = width;
    }

    public void setLayoutHeight(int height) {
        this.layoutHeight = height;
    }

    public void setSelected(boolean selected) {
        this.stickerSelected = selected;
    }

    /** Clears any earlier placement. */
    public void prepare() {
        matrix.reset();
    }

    /** Loads the sticker's picture; false when the source names nothing that can be drawn. */
    public boolean setSource(String source) {
        // With null type and package, the source must name the package, the type and the entry
        // together. 0 means nothing was found.
        int resId = context.getResources().getIdentifier(source, null, null);
        Bitmap loaded = resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        if (!BitmapUtils.isValid(loaded)) {
            return false;
        }
        // The old picture is replaced only after the new one proves valid, so a failed call keeps
        // the current sticker.
        BitmapUtils.recycle(stickerBitmap);
        stickerBitmap = loaded;
        return true;
    }

    /** Centres the sticker on the canvas, a third of the canvas wide. */
    public void initLayout() {
        if (!BitmapUtils.isValid(stickerBitmap)) {
            return;
        }
        float side = layoutWidth / 3f;
        // The longer side of the picture is fitted to the target size. Example: a 900x1600 canvas
        // and a 600x300 picture give s = 0.5. The sticker is 300x150, placed at (300, 725).
        float s = side / Math.max(stickerBitmap.getWidth(), stickerBitmap.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((layoutWidth - stickerBitmap.getWidth() * s) / 2f,
                (layoutHeight - stickerBitmap.getHeight() * s) / 2f);
        // The corner points are refreshed after the matrix is set, so they match the new
        // placement.
        updateCornerPoints();
    }

    @Override
    public int getContentWidth() {
        // The picture's own pixel size, before any placement scale; 0 when none is loaded.
        return stickerBitmap == null ? 0 : stickerBitmap.getWidth();
    }

    @Override
    public int getContentHeight() {
        return stickerBitmap == null ? 0 : stickerBitmap.getHeight();
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        if (BitmapUtils.isValid(stickerBitmap)) {
            canvas.drawBitmap(stickerBitmap, matrix, bitmapPaint);
        }
    }

    @Override
    public void recycle() {
        BitmapUtils.recycle(stickerBitmap);
        stickerBitmap = null;
    }
}
