/*
 * Static slots filled by EditorSession.loadImage. release recycles both bitmaps and nulls the
 * fields, so later draws skip them through their validity checks.
 */
package com.dorderio.cameraselfie.photofilter.ui;

import android.graphics.Bitmap;

import com.ixvovia.photogrid.util.BitmapUtils;

/** The background editor's bitmaps: the photo and its blurred background. */
public class EditorResources {
    static Bitmap photo;
    static Bitmap blurredPhoto;

    public static void release() {
        BitmapUtils.recycle(photo);
        BitmapUtils.recycle(blurredPhoto);
        photo = null;
        blurredPhoto = null;
    }
}
