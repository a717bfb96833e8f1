/*
 * Holds a crop rectangle, given as fractions of the image, plus a transform Matrix, and applies
 * them to a Bitmap. applyCrop first draws the source through the matrix, then copies the crop
 * region into a new ARGB_8888 bitmap. The default state (0,0,1,1 with an identity matrix) counts
 * as untransformed, so applyCrop hands the source back untouched. State travels through a Parcel
 * via CropFilterCreator, and clone copies the matrix values so copies do not share one Matrix.
 */
package com.ixvovia.photogrid.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.util.BitmapUtils;

public class ISCropFilter implements ISFilter {

    /**
     * Crop bounds are fractions of the transformed bitmap's size; the defaults cover the whole
     * image.
     */
    float cropLeft = 0.0F;
    float cropTop = 0.0F;
    float cropWidth = 1.0F;
    float cropHeight = 1.0F;

    boolean flipped = false;
    Matrix transform = new Matrix();

    public static final Parcelable.Creator<ISCropFilter> CREATOR = new CropFilterCreator();

    public ISCropFilter() {

    }

    /**
     * Stores the caller's Matrix itself, so later edits to it change this filter.
     */
    public void setTransform(Matrix transform) {
        this.transform = transform;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setCrop(float cropLeft, float cropTop, float cropWidth, float cropHeight) {
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public boolean isTransformed() {
        return (cropLeft != 0 || cropTop != 0 || cropWidth != 1 || cropHeight != 1)
                || !transform.isIdentity();
    }

    public Bitmap applyCrop(Context context, Bitmap source) {
        if (isTransformed() && BitmapUtils.isValid(source)
                && !(cropWidth <= 0.0F) && !(cropHeight <= 0.0F)) {
            Bitmap bitmap = BitmapUtils.createTransformedBitmap(source, transform, source.getWidth(), source.getHeight());
            // Example: a 1000x800 transformed bitmap with cropLeft 0.1 and cropWidth 0.5 gives x
            // 100 and w 500; the int casts truncate any fraction.
            int x = (int) (bitmap.getWidth() * cropLeft);
            int y = (int) (bitmap.getHeight() * cropTop);
            int w = (int) (bitmap.getWidth() * cropWidth);
            int h = (int) (bitmap.getHeight() * cropHeight);
            // A crop that truncates to zero pixels, such as a width of 0.0005 on a 1000-pixel
            // image, yields null rather than the source.
            if (w > 0 && h > 0) {
                source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(source);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bitmap,
                        new Rect(x, y, x + w, y + h),
                        new Rect(0, 0, w, h),
                        paint);
                // Only the intermediate transformed bitmap is recycled; the bitmap passed in is
                // left alone.
                bitmap.recycle();

            } else {
                source = null;
            }
        }
        return source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(cropLeft);
        dest.writeFloat(cropTop);
        dest.writeFloat(cropWidth);
        dest.writeFloat(cropHeight);
        dest.writeByte((byte) (flipped ? 1 : 0));
        float[] values = new float[9];
        transform.getValues(values);
        dest.writeFloatArray(values);
    }

    @Override
    public Object clone() {
        ISCropFilter clone = new ISCropFilter();
        clone.cropLeft = cropLeft;
        clone.cropTop = cropTop;
        clone.cropWidth = cropWidth;
        clone.cropHeight = cropHeight;
        clone.flipped = flipped;
        clone.transform.set(transform);
        return clone;
    }

}
