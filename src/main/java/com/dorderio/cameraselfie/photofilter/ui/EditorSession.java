/*
 * loadImage renders the preview into a photo and a blurred copy held in EditorResources, then
 * updateLayout fits the photo to the view. drawScaled combines the fitted placement with the
 * user's moves, painting the background and then the photo, either on screen or at export size
 * through renderTo. Call setContext before loadImage, and set the view size before updateLayout;
 * otherwise the placement stays identity.
 */
package com.dorderio.cameraselfie.photofilter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dorderio.cameraselfie.photofilter.export.SizedBitmapExporter;
import com.ixvovia.photogrid.util.BitmapUtils;

/**
 * One background-editor session: the preview's photo (as the photo preview shows it) placed in a
 * frame of the view's shape, over a blurred copy of itself (background mode 2) or a plain colour
 * (mode -1). Fit mode 1 shows the whole photo, 2 fills the frame. The user's drags and pinches move
 * the photo within the frame.
 */
public class EditorSession {
    public static final int BACKGROUND_BLUR = 2;
    public static final int BACKGROUND_COLOR = -1;
    public static final int FIT = 1;
    public static final int FULL = 2;

    private Context context;
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * Nothing in this class sets it except setChanged.
     */
    private boolean changed;
    private int fitMode = FIT;
    private int backgroundMode = BACKGROUND_BLUR;
    /**
     * Opaque white, used when the mode is not blur or the blurred copy is missing.
     */
    private int backgroundColor = 0xFFFFFFFF;
    /** Places the photo in the view: the fitted placement followed by the user's moves. */
    private final Matrix placement = new Matrix();
    /**
     * The user's drags and pinches in view pixels. They are applied after the placement, so moves
     * follow the finger whatever the fit scale.
     */
    private final Matrix userMoves = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public void setContext(Context context) {
        this.context = context;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /** Renders the preview's photo and its blurred copy; false when there is nothing to render. */
    public boolean loadImage() throws Exception {
        Bitmap photo = new SizedBitmapExporter(context).exportBitmap(false, false);
        // Checked before release, so a failed render keeps the previous bitmaps and layout.
        if (!BitmapUtils.isValid(photo)) {
            return false;
        }
        EditorResources.release();
        EditorResources.photo = photo;
        EditorResources.blurredPhoto = blur(photo);
        imageWidth = photo.getWidth();
        imageHeight = photo.getHeight();
        updateLayout();
        return true;
    }

    /** A soft copy: shrunk to a sixteenth and drawn back up with filtering. */
    private static Bitmap blur(Bitmap photo) {
        // Math.max keeps each side at least 1 pixel for images under 16 px. A 1600x1200 photo
        // gives a 100x75 small copy and a 401x301 soft one.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 16), Math.max(1, photo.getHeight() / 16), true);
        Bitmap soft = Bitmap.createScaledBitmap(small, photo.getWidth() / 4 + 1, photo.getHeight() / 4 + 1, true);
        small.recycle();
        return soft;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public int getFitMode() {
        return fitMode;
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** 1 when the photo is taller than the frame's shape, so an export keeps the photo's height. */
    public int getOrientation() {
        // Compares aspect ratios by cross-multiplying, without division. A 1000x2000 photo in a
        // 1080x1080 view gives 1000*1080 < 2000*1080, so the result is 1.
        return imageWidth * viewHeight < imageHeight * viewWidth ? 1 : 0;
    }

    /** Places the photo afresh for the view's size and the fit mode; the user's moves are dropped. */
    public void updateLayout() {
        userMoves.reset();
        placement.reset();
        // Without a loaded image and a measured view, the photo is drawn at its own size from the
        // top-left corner.
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float sx = (float) viewWidth / imageWidth;
        float sy = (float) viewHeight / imageHeight;
        // FULL takes the larger ratio so the photo covers the frame; FIT takes the smaller so all
        // of it shows. For a 2000x1000 photo in a 1000x1000 view, FIT gives 0.5 and a 1000x500
        // photo moved down 250; FULL gives 1 and moves it left 500.
        float s = fitMode == FULL ? Math.max(sx, sy) : Math.min(sx, sy);
        placement.setScale(s, s);
        placement.postTranslate((viewWidth - imageWidth * s) / 2f, (viewHeight - imageHeight * s) / 2f);
    }

    /** The photo's scale on screen relative to its fitted size. */
    public float getUserScale() {
        float[] values = new float[9];
        userMoves.getValues(values);
        // Valid because userMoves only ever holds uniform scales and translations; the value is 1
        // after each layout.
        return values[Matrix.MSCALE_X];
    }

    public void translate(float dx, float dy) {
        userMoves.postTranslate(dx, dy);
    }

    public void scale(float factor, float focusX, float focusY) {
        userMoves.postScale(factor, factor, focusX, focusY);
    }

    /** Draws the frame as the view shows it. */
    public void draw(Canvas canvas) {
        drawScaled(canvas, 1f);
    }

    /** Draws the frame into an export bitmap of the frame's shape. */
    public void renderTo(Bitmap bitmap) {
        // A 1080-wide view rendered into a 2160-wide bitmap gives scale 2, doubling the frame and
        // the photo's matrix; an unmeasured view falls back to 1.
        drawScaled(new Canvas(bitmap), viewWidth == 0 ? 1f : (float) bitmap.getWidth() / viewWidth);
    }

    private void drawScaled(Canvas canvas, float scale) {
        RectF frame = new RectF(0, 0, viewWidth * scale, viewHeight * scale);
        if (backgroundMode == BACKGROUND_BLUR && BitmapUtils.isValid(EditorResources.blurredPhoto)) {
            Bitmap blurred = EditorResources.blurredPhoto;
            // Cover scaling: the larger ratio makes the blurred copy fill the frame, centred, with
            // the overflow cropped.
            float s = Math.max(frame.width() / blurred.getWidth(), frame.height() / blurred.getHeight());
            Matrix cover = new Matrix();
            cover.setScale(s, s);
            cover.postTranslate((frame.width() - blurred.getWidth() * s) / 2f, (frame.height() - blurred.getHeight() * s) / 2f);
            canvas.drawBitmap(blurred, cover, paint);
        } else {
            canvas.drawColor(backgroundColor);
        }
        if (BitmapUtils.isValid(EditorResources.photo)) {
            Matrix matrix = new Matrix(placement);
            matrix.postConcat(userMoves);
            // Placement first, then the user's moves, both in view pixels; the export scale comes
            // last so the whole arrangement grows together.
            matrix.postScale(scale, scale);
            canvas.drawBitmap(EditorResources.photo, matrix, paint);
        }
    }
}
