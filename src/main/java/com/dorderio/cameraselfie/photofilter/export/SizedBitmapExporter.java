/*
 * Renders the photo grid's shot items into one bitmap, trying sizes in falling order until a
 * render succeeds. exportBitmap checks storage, picks a starting index and advances sizeIndex
 * after each failure. renderAtSize gets its dimensions from computeSize and draws the items.
 * computeSize reads sizeIndex, so the first try for a single image can use that image's own size.
 * Every failure ends as an ExportException that carries a numeric code.
 */
package com.dorderio.cameraselfie.photofilter.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.exception.ExportException;
import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.MatrixUtils;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.GridImageItem;
import com.ixvovia.photogrid.shotitem.ShotItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;

import torsavia.photoeditor.rating.Permissions;

import java.security.InvalidParameterException;

public class SizedBitmapExporter extends BitmapExporter {
    /**
     * Kept in falling order; both findSizeIndex and the retry loop in exportBitmap depend on that
     * order.
     */
    public final static int[] sizes = new int[]{1920, 1660, 1024, 960, 720, 640, 480, 320};

    /**
     * Index into sizes for the current try; exportBitmap sets and advances it, and computeSize
     * reads it.
     */
    private int sizeIndex = 0;

    public SizedBitmapExporter(Context context) {
        super(context);
    }

    /**
     * Returns the index in sizes that best matches the given content size.
     * @param contentSize size of the image content
     */
    public static int findSizeIndex(int contentSize) {
        // An exact match returns its own index, and a value strictly between two neighbours
        // returns the smaller neighbour's index, so 1000 gives 3 (960). Values above 1920 or below
        // 320 never match, so 3000 and 100 both return 0.
        for (int i = 0; i < sizes.length; i++) {
            if (contentSize == sizes[i]) {
                return i;
            } else if (contentSize < sizes[i] && contentSize > sizes[Math.min(i + 1, sizes.length - 1)]) {
                return Math.min(i + 1, sizes.length - 1);
            }
        }
        return 0;
    }

    /**
     * Renders the grid into a bitmap, falling back to smaller sizes on failure.
     */
    @Override
    public Bitmap exportBitmap(boolean storageEnough, boolean hasWatermark) throws ExportException {
        try {
            // Codes 256 and 257 tell apart storage that is not ready from storage with too little
            // free space for the threshold of 10.
            if (!Permissions.isStorageReady()) throw new ExportException(256);
            if (!Permissions.isStorageReady(context, 10L)) throw new ExportException(257);

            sizeIndex = storageEnough ? 4 : 0; // sizes[4] is 720
            //循环保存图片，如果保存过程中程序崩溃，则尝试较小的尺寸
            while (sizeIndex < sizes.length) {
                // A null or invalid bitmap, an out-of-memory error or any other exception each
                // moves on to the next smaller size; only the other exceptions are logged.
                try {
                    Bitmap resultBitmap = renderAtSize(hasWatermark, sizes[sizeIndex]);
                    if (BitmapUtils.isValid(resultBitmap)) {
                        return resultBitmap;
                    } else {
                        sizeIndex++;
                    }
                } catch (OutOfMemoryError error) {
                    sizeIndex++; // try a smaller size
                } catch (Exception e) {
                    photoEditor.logError(e, false);
                    sizeIndex++; //try a smaller size
                }
            }

            // The loop leaves only by returning or when sizeIndex reaches sizes.length, so
            // reaching this point means every size failed.
            if (sizeIndex == sizes.length) {
                throw new ExportException(261);
            }
        } catch (ExportException e) {
            // An ExportException keeps its code; any other exception is logged and becomes code
            // 260.
            throw e;
        } catch (Exception e){
            e.printStackTrace();
            photoEditor.logError(e, false);
        }
        throw new ExportException(260);
    }

    private Bitmap renderAtSize(boolean hasWatermark, int size) throws ExportException {
        Log.e("PhotoGridProcess","SaveImageWithSize=" + size);
        // render into bitmap
        ShotItemManager shotItemManager = ShotItemManager.getInstance();
        GridContainerItem gridContainerItem = shotItemManager.getGridContainer();
        Point imageSize = computeSize(gridContainerItem, size);
        if (imageSize == null) {
            // computeSize returns null only for a null container, and this runtime exception is
            // treated as a failed size by the loop in exportBitmap.
            throw new InvalidParameterException("ImageSize is null");
        }

        if (gridContainerItem == null) {
            throw new ExportException(263);
        }

        Bitmap bitmap = Bitmap.createBitmap(imageSize.x, imageSize.y, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            // Reported as an out-of-memory error so that the caller steps down to a smaller size.
            throw new OutOfMemoryError("createbitmap == null");
        }
        try {
            for (ShotItem shotItem : shotItemManager.getItems()) {
                // Items that MatrixUtils marks as skippable are drawn only when a watermark is
                // wanted.
                if (hasWatermark || !MatrixUtils.isSkippable(shotItem)) {
                    try {
                        shotItem.renderToBitmap(bitmap);
                    } catch (Throwable t){
                        // Any failure while drawing one item frees the bitmap and stops the whole
                        // render with code 261.
                        BitmapUtils.recycle(bitmap);
                        throw new ExportException(261);
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // A memory error outside a single item's draw frees the bitmap and is rethrown, so
            // exportBitmap falls back to a smaller size.
            BitmapUtils.recycle(bitmap);
            throw error;
        }

        return bitmap;
    }

    public Point computeSize(GridContainerItem gridContainerItem, int maxWidth) {
        if(gridContainerItem == null){
            return null;
        }

        int count = gridContainerItem.getItemCount();
        if(count == 1) {
            //这里有可能是空指针//
            GridImageItem gridImageItem = gridContainerItem.getItem(0);
            if(gridImageItem != null) {
                int imageMaxWidth = maxWidth;
                Log.e("PhotoGridProcess", "request size="+imageMaxWidth);
                int originSize = Math.min(gridImageItem.getOriginalWidth(), gridImageItem.getOriginalHeight());
                Log.e("PhotoGridProcess", "single image org size="+originSize
                        + " getBestSizeIndex="+ SizedBitmapExporter.findSizeIndex(originSize));
                // A single image is first exported at its own shorter original side instead of the
                // requested size, so a 3000x4000 photo gives 3000; a later try after a failure
                // takes no more than the requested size, so each retry is smaller.
                maxWidth = sizeIndex == 0 ? originSize : Math.min(originSize, maxWidth);

            }
        }
        int w = 0;
        int h = 0;
        float currentW = gridContainerItem.getContentWidth();
        float currentH = gridContainerItem.getContentHeight();
        // Rotations of 90 or 270 degrees swap the content width and height, so the output follows
        // the rotated grid.
        if(((int)gridContainerItem.getRotation()) % 180 != 0) {
            //交换
            currentW = gridContainerItem.getContentHeight();
            currentH = gridContainerItem.getContentWidth();
        }

        // the shorter side gets maxWidth
        if(currentW < currentH){
            // Content of 600x800 with a maxWidth of 720 gives 720x960; square content takes the
            // else branch and gives maxWidth by maxWidth.
            w = maxWidth;
            h = (int)((currentH / currentW) * w);
        }else{
            h = maxWidth;
            w = (int)((currentW / currentH) * h);
        }
        return new Point(w, h);
    }
}
