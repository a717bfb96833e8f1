/*
 * Shows on the UI thread the thumbnail that a ThumbnailLoadTask produced, reaching the activity's
 * views through that task. A missing or invalid bitmap, or a missing thumbnail view, switches to
 * the placeholder and marks the attachment not loaded. Otherwise the thumbnail layout shows the
 * bitmap.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovia.photogrid.util.BitmapUtils;

class ThumbnailDisplayTask implements Runnable {
    final Bitmap bitmap;
    final int w;
    final int h;
    final ThumbnailLoadTask parent;

    ThumbnailDisplayTask(ThumbnailLoadTask parent, Bitmap bm, int width, int height) {
        this.parent = parent;
        this.bitmap = bm;
        this.w = width;
        this.h = height;
    }

    @Override
    public void run() {
        parent.activity.loadingView.setVisibility(View.GONE);
        // A null bitmap also covers the failure path, which passes 0 for both sizes, so those
        // zeros are never used for layout.
        if (null == this.bitmap || parent.activity.thumbnailView == null || !BitmapUtils.isValid(this.bitmap)) {
            parent.activity.setAttachmentLoaded(false);
            parent.activity.placeholderView.setVisibility(View.VISIBLE);
            parent.activity.thumbnailLayout.setVisibility(View.GONE);
            return;
        }
        parent.activity.setAttachmentLoaded(true);
        parent.activity.thumbnailLayout.setVisibility(View.VISIBLE);
        parent.activity.thumbnailView.setImageBitmap(this.bitmap);
        int bmWidth = this.bitmap.getWidth();
        int bmHeight = this.bitmap.getHeight();
        if (bmHeight > bmWidth) {
            int width = this.w;
            int height = this.h;
            // Tall bitmaps are fitted to height h and keep their aspect: 300x600 with h 480 gives
            // width 300*480/600 = 240. Wide or square bitmaps leave the view's layout as it was.
            bmWidth = (bmWidth * height) / bmHeight;
            ViewGroup.LayoutParams layoutParams = parent.activity.thumbnailView.getLayoutParams();
            layoutParams.width = bmWidth;
            layoutParams.height = height;
            parent.activity.thumbnailView.setLayoutParams(layoutParams);
        }

    }
}
