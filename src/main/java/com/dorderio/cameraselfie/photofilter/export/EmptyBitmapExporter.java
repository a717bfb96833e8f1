/*
 * Exporter that yields no image: exportBitmap returns null and never uses the context or the
 * logger.
 */
package com.dorderio.cameraselfie.photofilter.export;

import android.content.Context;
import android.graphics.Bitmap;

public class EmptyBitmapExporter extends BitmapExporter {
    public EmptyBitmapExporter(Context context) {
        super(context);
    }

    @Override
    public Bitmap exportBitmap(boolean showFrame, boolean showWatermark) {
        return null;
    }
}
