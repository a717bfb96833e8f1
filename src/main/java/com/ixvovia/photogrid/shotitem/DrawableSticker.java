package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import com.ixvovia.photogrid.stickermodel.ChipStickerModel;
import com.ixvovia.photogrid.stickermodel.FaceStickerModel;
import com.ixvovia.photogrid.util.BitmapUtils;

/**
 * A face sticker: the face's picture with its text chips written on it, each at its position in
 * percent of the picture.
 */
public class DrawableSticker extends FilterController {
    public DrawableSticker(Context context) {
        super(context);
    }

    public FilterController getFilterController() {
        return this;
    }

    /** Writes the model's chips onto the picture setSource loaded; false without one. */
    public boolean loadModel(BaseStickerModel model) {
        if (!BitmapUtils.isValid(stickerBitmap)) {
            return false;
        }
        if (model instanceof FaceStickerModel) {
            Bitmap composed = stickerBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(composed);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(composed.getWidth() / 8f);
            for (ChipStickerModel chip : ((FaceStickerModel) model).getChips()) {
                canvas.drawText(chip.getLabel(context), composed.getWidth() * chip.getPosition().x / 100f,
                        composed.getHeight() * chip.getPosition().y / 100f, paint);
            }
            stickerBitmap.recycle();
            stickerBitmap = composed;
        }
        return true;
    }
}
