/*
 * Builds a face sticker on top of ImageSticker. setSource loads the face picture first, then
 * loadModel copies it and draws each part over the copy. The copy then replaces the original. A
 * model that is not a face model leaves the picture as it was.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.ChipStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceStickerModel;
import com.ixvovia.photogrid.util.BitmapUtils;

/**
 * A face sticker: the face's picture with its part pictures drawn on it, each centred on its
 * anchor, given as fractions of the picture's width and height.
 */
public class DrawableSticker extends ImageSticker {
    public DrawableSticker(Context context) {
        super(context);
    }

    public ImageSticker getImageSticker() {
        return this;
    }

    /** Draws the model's parts onto the picture setSource loaded; false without one. */
    public boolean loadModel(BaseStickerModel model) {
        if (!BitmapUtils.isValid(stickerBitmap)) {
            return false;
        }
        // A mutable copy is drawn on, and the original is recycled only after the copy is
        // complete.
        if (model instanceof FaceStickerModel) {
            Bitmap composed = stickerBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(composed);
            for (ChipStickerModel chip : ((FaceStickerModel) model).getChips()) {
                Bitmap part = BitmapFactory.decodeResource(context.getResources(), chip.getResourceId());
                if (BitmapUtils.isValid(part)) {
                    // Example: anchor (0.5, 0.3) on a 400x400 face with a 100x60 part puts the
                    // part's top-left corner at (150, 90).
                    canvas.drawBitmap(part, composed.getWidth() * chip.getPosition().x - part.getWidth() / 2f,
                            composed.getHeight() * chip.getPosition().y - part.getHeight() / 2f, null);
                    // Each part is freed right after drawing, so only one part bitmap is held at a
                    // time.
                    part.recycle();
                }
            }
            stickerBitmap.recycle();
            stickerBitmap = composed;
        }
        // True even when some parts could not be decoded; those parts are skipped.
        return true;
    }
}
