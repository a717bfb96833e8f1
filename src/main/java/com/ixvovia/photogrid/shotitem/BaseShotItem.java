/*
 * Photo items follow a load path: initItems → loadBitmap → loadProcessed, which reads the size,
 * subsamples, decodes, mirrors, crops and filters. The result becomes bitmap, and its corners and
 * centre fill srcPoints. updateItems then rebuilds baseMatrix so the bitmap covers the width x
 * height box, and maps srcPoints into dstPoints. translate and scaleBy move baseMatrix and keep
 * dstPoints in step. An export decodes again at the output size, draws, and frees that copy.
 * imageUri, width and height must be set before initItems.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.ixvovia.photogrid.filter.ISCropFilter;
import com.ixvovia.photogrid.filter.ISGPUFilter;
import com.ixvovia.photogrid.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A canvas item drawn from a photo. The photo at imageUri is decoded, mirrored when asked, cropped
 * by its frame and filtered into bitmap (outputWidth x outputHeight), which baseMatrix places on
 * the canvas. For an export, resizeItems decodes it again at the size the export needs into
 * filteredBitmap.
 */
public class BaseShotItem extends ShotItem {
    /**
     * Maps bitmap pixels to canvas pixels for drawContent and getBounds. setSizes resets it, so
     * any updateItems call throws away earlier translate and scaleBy moves.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Uri imageUri;
    protected Uri customBlurBgUri;
    protected final ISGPUFilter filter = new ISGPUFilter();
    protected final ISCropFilter frame = new ISCropFilter();

    protected Bitmap bitmap;
    protected Bitmap filteredBitmap;
    protected Bitmap blurBitmap;
    protected Bitmap pureColorBitmap;
    protected Bitmap originalBitmap;
    protected Bitmap croppedBitmap;
    protected Bitmap overlayBitmap;
    protected Bitmap rotatedSource;
    protected String bitmapName;
    protected String blurName;

    protected int width;
    protected int height;
    protected int displayWidth;
    protected int displayHeight;
    protected int outputWidth;
    protected int outputHeight;
    protected int imageWidth;
    protected int imageHeight;
    protected int viewWidth;
    protected int viewHeight;
    protected int originalWidth;
    protected int originalHeight;

    protected float scale = 1f;
    protected boolean scaled;
    protected boolean mirrored;
    protected boolean frontMirrored;
    protected boolean paused;
    protected boolean active;
    /** Layout type; 7 draws nothing but transparency. */
    protected int filterMode;
    protected int displayMode;
    /** -1 draws only the background colour. */
    protected int drawMode;
    /** -1 is a plain colour background. */
    protected int bgType;
    protected int backgroundColor;

    /**
     * Five x,y pairs: the bitmap's four corners clockwise from top-left, then its centre.
     * dstPoints holds the same points after baseMatrix, which is why getCenterX and getCenterY
     * read entries 8 and 9.
     */
    protected float[] srcPoints = new float[10];
    protected float[] dstPoints = new float[10];
    protected double contentRatio = 1;

    protected float positionX;
    protected float positionY;
    protected int itemWidth;
    protected int itemHeight;
    protected int itemIndex;
    protected int filterId;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected String imagePath;
    protected boolean needsLayout;
    protected int borderColor;
    protected int gridIndex;
    protected float offsetX;
    protected float offsetY;
    protected int canvasWidth;
    protected int canvasHeight;

    public BaseShotItem(Context context) {
        super(context);
    }

    public void setImageUri(Uri uri) {
        // imagePath is the URI's path part. loadBitmap copies it to bitmapName after a successful
        // load.
        this.imageUri = uri;
        this.imagePath = uri == null ? null : uri.getPath();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getImagePath() {
        return imagePath;
    }

    public ISGPUFilter getFilter() {
        return filter;
    }

    public ISCropFilter getFrame() {
        return frame;
    }

    /** Shows the photo mirrored left to right, as the front camera's preview did. */
    public void setFrontMirrored(boolean frontMirrored) {
        this.frontMirrored = frontMirrored;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    @Override
    public int getContentWidth() {
        return width;
    }

    @Override
    public int getContentHeight() {
        return height;
    }

    /** The photo's own size, before any reduction, crop or turn. */
    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scale = scaleFactor;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getLayoutType() {
        return filterMode;
    }

    public boolean canSelect(int type) {
        return true;
    }

    public Matrix getTransform() {
        return baseMatrix;
    }

    @Override
    public Matrix getMatrix() {
        return baseMatrix;
    }

    public float[] getMatrixValues() {
        float[] values = new float[9];
        baseMatrix.getValues(values);
        return values;
    }

    public float getCenterX() {
        return dstPoints[8];
    }

    public float getCenterY() {
        return dstPoints[9];
    }

    public boolean isRotated() {
        // The rotation is cut to an int before the test. 90, 270 and -90 count as rotated; 0, 180
        // and 45 do not.
        return ((int) rotation) % 180 != 0;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getDisplayBitmap() {
        return bitmap;
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    /** A custom background picture; none is ever set. */
    public Object getCustomSource() {
        return customBlurBgUri;
    }

    /** The item a background is drawn from; none is ever set. */
    public Object getBackgroundItem() {
        return null;
    }

    public int getBackgroundValue() {
        return backgroundColor;
    }

    public int getBackgroundState() {
        return bgType;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    protected void applyBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /** The overlay mask is drawn with transfer modes that need a software layer. */
    public boolean needsSoftwareLayer() {
        return scaled;
    }

    public void onLayoutChanged(int x, int y) {
    }

    public int updateLayout(int x, int y) {
        updateItems();
        return 0;
    }

    /** Loads the photo for display; false when there is none or it cannot be read. */
    public boolean initItems() {
        return loadFromUri(imageUri);
    }

    public boolean reloadImages() {
        // The old bitmaps are freed before decoding. If the new load fails, the item is left with
        // no bitmap and draws nothing.
        release();
        return initItems();
    }

    /** 0: the photo must be read again; 1: initialising is enough. */
    public int getLoadState() {
        return 0;
    }

    public void release() {
        BitmapUtils.recycle(bitmap);
        BitmapUtils.recycle(filteredBitmap);
        // The fields are set to null after recycling, so drawContent's validity check skips them
        // instead of drawing a freed bitmap.
        bitmap = null;
        filteredBitmap = null;
    }

    @Override
    public void recycle() {
        release();
    }

    /** Places the display bitmap again and maps the source points through the new placement. */
    public void updateItems() {
        // The matrix must be rebuilt before the points are mapped; otherwise dstPoints would
        // reflect the old placement.
        updateMatrix();
        baseMatrix.mapPoints(dstPoints, srcPoints);
    }

    public void updateMatrix() {
        setSizes(width, height, outputWidth, outputHeight);
    }

    /**
     * Fills an imageWidth x imageHeight box at the origin with an outputWidth x outputHeight
     * picture, scaled to cover it and centred.
     */
    public void setSizes(int imageWidth, int imageHeight, int outputWidth, int outputHeight) {
        // The matrix is reset first, so a bitmap with no size leaves an identity matrix rather
        // than a stale placement.
        baseMatrix.reset();
        if (outputWidth <= 0 || outputHeight <= 0) {
            return;
        }
        // The larger ratio is used so the picture covers the box and its overflow is cut off
        // evenly. Example: a 300x300 box and a 600x400 bitmap give s = max(0.5, 0.75) = 0.75. That
        // is 450x300, shifted by -75 in x and 0 in y.
        float s = Math.max((float) imageWidth / outputWidth, (float) imageHeight / outputHeight);
        baseMatrix.setScale(s, s);
        baseMatrix.postTranslate((imageWidth - outputWidth * s) / 2f, (imageHeight - outputHeight * s) / 2f);
    }

    /** Builds the export bitmap for a canvas of the given size; 1 when it is ready. */
    public int resizeItems(int newWidth, int newHeight) {
        BitmapUtils.recycle(filteredBitmap);
        // The longer side of the export canvas sets the decode size. drawToBitmap frees this
        // bitmap again once it is drawn.
        filteredBitmap = loadProcessed(imageUri, computeMaxSize(newWidth, newHeight));
        return BitmapUtils.isValid(filteredBitmap) ? 1 : 0;
    }

    protected int computeMaxSize(int width, int height) {
        return Math.max(width, height);
    }

    protected int computeDestSize(int width, int height) {
        return width;
    }

    protected boolean loadFromUri(Uri uri) {
        return loadBitmap(uri, width, height);
    }

    protected boolean loadScaledUri(Uri uri) {
        return loadScaled(uri, width, height);
    }

    protected boolean loadScaled(Uri uri, int reqWidth, int reqHeight) {
        return loadBitmap(uri, reqWidth, reqHeight);
    }

    /** Reads the photo at about the given size into bitmap and places it. */
    protected boolean loadBitmap(Uri uri, int reqWidth, int reqHeight) {
        // The old bitmap is recycled only after the new one proves valid, so a failed load keeps
        // what was shown.
        Bitmap loaded = loadProcessed(uri, Math.max(reqWidth, reqHeight));
        if (!BitmapUtils.isValid(loaded)) {
            return false;
        }
        BitmapUtils.recycle(bitmap);
        bitmap = loaded;
        bitmapName = imagePath;
        // outputWidth and outputHeight are the size of the processed bitmap, after subsampling and
        // cropping. setSizes fits this size into the box.
        outputWidth = bitmap.getWidth();
        outputHeight = bitmap.getHeight();
        float[] corners = {0, 0, outputWidth, 0, outputWidth, outputHeight, 0, outputHeight,
                outputWidth / 2f, outputHeight / 2f};
        System.arraycopy(corners, 0, srcPoints, 0, corners.length);
        updateItems();
        return true;
    }

    /** Decodes the photo so that its longer side is about maxSide, then mirrors, crops and filters it. */
    protected Bitmap loadProcessed(Uri uri, int maxSide) {
        // A missing URI or context gives null, which every caller treats as a failed load.
        if (uri == null || context == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without pixels. The original size is
            // recorded on every call, exports included.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
            options.inSampleSize = 1;
            // The sample size doubles as long as the halved longer side would still reach maxSide,
            // so the decoded side lands between maxSide and twice maxSide. Example: 4000 and 900
            // give 2 (2000), then 4 (1000), then stop before 8 (500). A maxSide of 0 decodes at
            // full size.
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A mutable bitmap is asked for so later steps can draw into the decoded pixels.
            options.inMutable = true;
            Bitmap decoded = decode(uri, options);
            if (decoded == null) {
                return null;
            }
            if (frontMirrored) {
                Matrix mirror = new Matrix();
                mirror.setScale(-1, 1);
                Bitmap flipped = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), mirror, true);
                // The source is recycled only when a new bitmap came back, so the bitmap passed on
                // is never one that was freed.
                if (flipped != decoded) {
                    decoded.recycle();
                }
                decoded = flipped;
            }
            Bitmap cropped = frame.applyCrop(context, decoded);
            // The same guard as for the mirror step. If the crop returns null, the decoded bitmap
            // is still freed and null is returned.
            if (cropped != decoded) {
                decoded.recycle();
            }
            return cropped == null ? null : filter.applyFilter(context, cropped);
        } catch (IOException e) {
            // A read error is logged and returned as null, so callers see it as an invalid bitmap,
            // not as an exception.
            Log.e("BaseShotItem", "cannot read " + uri, e);
            return null;
        }
    }

    /**
     * Each call opens the image again, so the size pass and the pixel pass read separate streams.
     * The finally block closes each stream even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = torsavia.photoeditor.selfiefile.SelfieFileCompressor.openImage(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    protected void loadCroppedBitmap() {
        if (BitmapUtils.isValid(bitmap)) {
            croppedBitmap = cropBitmap(bitmap);
        }
    }

    /** The centre part of the bitmap with this item's width:height shape. */
    protected Bitmap cropBitmap(Bitmap source) {
        // With no box size, a mutable ARGB_8888 copy of the whole source is returned.
        if (width <= 0 || height <= 0) {
            return copyBitmap(source);
        }
        // The largest centred region with the item's shape is taken. Example: a 300x200 item and a
        // 900x900 source give s = min(3, 4.5) = 3. The region is 900x600, starting at (0, 150).
        float s = Math.min((float) source.getWidth() / width, (float) source.getHeight() / height);
        int w = Math.max(1, Math.round(width * s));
        int h = Math.max(1, Math.round(height * s));
        return Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }

    protected Bitmap copyBitmap(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    protected boolean isSameSize() {
        // True when the processed bitmap already has exactly the box's size.
        return outputWidth == width && outputHeight == height;
    }

    protected void clearState() {
    }

    @Override
    public void draw(Canvas canvas) {
        drawBitmap(canvas);
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        drawContent(canvas);
    }

    @Override
    public void drawBorder(Canvas canvas) {
        drawSelection(canvas);
    }

    public void drawContent(Canvas canvas) {
        if (BitmapUtils.isValid(bitmap)) {
            canvas.drawBitmap(bitmap, baseMatrix, bitmapPaint);
        }
    }

    public void drawSelection(Canvas canvas) {
    }

    /** Draws the item into an export bitmap of any size. */
    public void drawToBitmap(Bitmap output) {
        if (resizeItems(output.getWidth(), output.getHeight()) == 1) {
            Matrix export = new Matrix(baseMatrix);
            // The export bitmap is larger than the display bitmap. Pre-scaling brings its pixels
            // into display-bitmap coordinates, so baseMatrix applies unchanged. Example: a
            // 2000-wide export of a 500-wide display bitmap gives 0.25.
            export.preScale((float) outputWidth / filteredBitmap.getWidth(), (float) outputHeight / filteredBitmap.getHeight());
            if (width > 0) {
                // This maps canvas coordinates to output pixels. Example: a 1000-wide box exported
                // to a 3000-wide bitmap scales by 3.
                export.postScale((float) output.getWidth() / width, (float) output.getHeight() / height);
            }
            new Canvas(output).drawBitmap(filteredBitmap, export, new Paint(Paint.FILTER_BITMAP_FLAG));
            // The large export bitmap is held only for this call.
            BitmapUtils.recycle(filteredBitmap);
        }
    }

    @Override
    public void renderToBitmap(Bitmap output) {
        drawToBitmap(output);
    }

    protected void drawBitmap(Bitmap source, Canvas canvas, Paint paint) {
        // This uses matrix, not baseMatrix, so it follows applyScale and translate but not
        // scaleBy.
        canvas.drawBitmap(source, matrix, paint);
    }

    /** Draws a background picture stretched over the whole canvas. */
    protected void drawBackground(Bitmap background, Canvas canvas, Paint paint) {
        canvas.drawBitmap(background, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
    }

    /** Draws an overlay at the given scale, centred on the canvas. */
    protected void drawOverlay(Bitmap overlay, Canvas canvas, Paint paint, float overlayScale) {
        Matrix m = new Matrix();
        m.setScale(overlayScale, overlayScale);
        // Example: a 1080-wide canvas, a 400-wide overlay and scale 2 give an 800-wide overlay
        // placed 140 in from the left.
        m.postTranslate((canvas.getWidth() - overlay.getWidth() * overlayScale) / 2f,
                (canvas.getHeight() - overlay.getHeight() * overlayScale) / 2f);
        canvas.drawBitmap(overlay, m, paint);
    }

    protected void clipCanvas(Canvas canvas, int clipWidth, int clipHeight) {
        canvas.clipRect(0, 0, clipWidth, clipHeight);
    }

    /** Turns an export placement by the item's own rotation about the output centre. */
    protected void applyMatrix(Matrix export, int outputWidth, int outputHeight) {
        if (rotation != 0) {
            // The turn is added after the existing placement, about the output's centre. A
            // rotation of 0 leaves the matrix untouched.
            export.postRotate(rotation, outputWidth / 2f, outputHeight / 2f);
        }
    }

    protected void applyScale(float factor, float pivotX, float pivotY) {
        // This changes matrix only, so drawContent, which uses baseMatrix, is not affected.
        matrix.postScale(factor, factor, pivotX, pivotY);
    }

    @Override
    public RectF getBounds() {
        // The bitmap's rectangle is mapped through baseMatrix. After setSizes this can reach past
        // the box on the overflowing axis.
        RectF bounds = new RectF(0, 0, outputWidth, outputHeight);
        baseMatrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return getBounds().contains(x, y);
    }

    @Override
    public android.graphics.PointF getCenterPoint() {
        RectF bounds = getBounds();
        return new android.graphics.PointF(bounds.centerX(), bounds.centerY());
    }

    @Override
    public void translate(float dx, float dy) {
        // Both matrices move, and dstPoints is mapped again so getCenterX and getCenterY follow
        // the drag.
        baseMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        baseMatrix.mapPoints(dstPoints, srcPoints);
    }

    @Override
    public void scaleBy(float factor, float pivotX, float pivotY) {
        // Only baseMatrix is scaled; matrix, used by drawBitmap(Bitmap, Canvas, Paint), keeps its
        // old scale.
        baseMatrix.postScale(factor, factor, pivotX, pivotY);
        baseMatrix.mapPoints(dstPoints, srcPoints);
    }

    public float getScale() {
        return scale;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getFilterId() {
        return filterId;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public boolean isNeedsLayout() {
        return needsLayout;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getGridIndex() {
        return gridIndex;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float[] getSrcPoints() {
        return srcPoints;
    }

    public float[] getDstPoints() {
        return dstPoints;
    }
}
