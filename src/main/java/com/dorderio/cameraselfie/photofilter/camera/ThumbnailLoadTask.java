/*
 * Decodes a small thumbnail for a file and hands the result, or null on any failure, to a
 * ThumbnailDisplayTask through runOnUiThread. JPEGs are decoded toward a 160dp square target and
 * then turned by their EXIF rotation. Other types go through ThumbnailLoader.createThumbnail.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;

import torsavia.photoeditor.thumbnail.ThumbnailLoader;

class ThumbnailLoadTask implements Runnable {
    final String mimeType;
    final String filePath;
    final FeedBackActivity activity;

    ThumbnailLoadTask(FeedBackActivity activity, String mimeType, String filePath) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            int reqWidth = DimensionUtils.dpToPx(activity, 160.0F);
            int reqHeight = DimensionUtils.dpToPx(activity, 160.0F);
            Bitmap bitmap = null;
            // A null mimeType fails this test and takes the createThumbnail branch.
            if (TextUtils.equals(this.mimeType, "image/jpeg")) {
                bitmap = ThumbnailLoader.decodeSampledBitmap(this.filePath, reqWidth, reqHeight);
                if (null != bitmap) {
                    int rotation = BitmapUtils.getExifRotation(this.filePath);
                    if (0 != rotation) {
                        // The original is recycled only once a rotated copy exists; if rotate
                        // returns null, the unrotated bitmap is kept.
                        Bitmap bm = BitmapUtils.rotate(bitmap, rotation);
                        if (null != bm) {
                            bitmap.recycle();
                            bitmap = bm;
                        }
                    }
                }
            } else {
                bitmap = ThumbnailLoader.createThumbnail(this.filePath, 1);
            }
            // reqWidth and reqHeight go along so that the display task can size tall thumbnails to
            // reqHeight.
            activity.runOnUiThread(new ThumbnailDisplayTask(this, bitmap, reqWidth, reqHeight));
        } catch (Throwable e) {
            // Any failure, Errors included, is logged and shows the placeholder.
            e.printStackTrace();
            activity.runOnUiThread(new ThumbnailDisplayTask(this, null, 0, 0));
        }
    }
}
