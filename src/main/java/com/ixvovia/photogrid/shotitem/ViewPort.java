/*
 * Describes one grid cell as a polygon of points in percent of the grid, and converts its bounding
 * box into pixel rectangles for a given canvas size, shrunk by a margin. The constructor computes
 * the bounds first, because every scaling call reads left, top, width and height. It then caches
 * currentRect for the source size and scaledRect for the target size. The object is Parcelable
 * through ViewPortCreator.
 */
package com.ixvovia.photogrid.shotitem;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.util.DimensionUtils;

import java.util.List;

public class ViewPort implements Parcelable {

    List<PointF> points;
    float left;
    float top;
    float width;
    float height;
    RectF bounds;
    RectF currentRect;

    float sourceWidth;
    float sourceHeight;
    float targetWidth;
    float targetHeight;

    RectF scaledRect;
    float margin = 0.0F;

    public static final Parcelable.Creator<ViewPort> CREATOR = new ViewPortCreator();

    public ViewPort() {
    }

    public ViewPort(List<PointF> points, float sourceWidth, float sourceHeight,
                    float margin, float targetWidth, float targetHeight) {
        this.margin = margin;
        this.points = points;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        computeBounds();

        updateCurrentRect(this.sourceWidth, this.sourceHeight);
        this.scaledRect = this.scaledRect(this.targetWidth, this.targetHeight);
    }

    // points are in percent (0..100) of the grid area
    private void computeBounds() {

        // Min starts at 100 and max at 0, so an empty point list leaves left and top at 100 and
        // width and height at -100.
        float minX = 100.0F;
        float maxX = 0.0F;
        float minY = 100.0F;
        float maxY = 0.0F;

        for (PointF point : this.points) {
            maxX = point.x > maxX ? point.x : maxX;
            minX = point.x < minX ? point.x : minX;
            maxY = point.y > maxY ? point.y : maxY;
            minY = point.y < minY ? point.y : minY;
        }

        this.left = minX;
        this.top = minY;
        this.width = maxX - minX;
        this.height = maxY - minY;
        this.bounds = new RectF(this.left, this.top, this.left + this.width, this.top + this.height);
    }

    /**
     * Recomputes only currentRect; scaledRect keeps the target-size value from construction.
     */
    public void updateCurrentRect(float sourceWidth, float sourceHeight) {
        this.currentRect = this.scaledRect(sourceWidth, sourceHeight);
    }

    public RectF scaledRect(float targetWidth, float targetHeight) {
        return this.scaledRectWithMargin(targetWidth, targetHeight, this.margin);
    }

    public RectF scaledRectWithMargin(float targetWidth, float targetHeight, float inMargin) {
        // Shrinks the box about the grid centre (50) by the margin, then shifts it by half a
        // margin. Example with margin 4: a cell at left 0, width 50 becomes left 4, width 44
        // (ending at 48), and a cell at left 50 becomes left 52. Cells therefore sit 4 percent
        // apart and 4 percent from the grid edges.
        float scaledLeft = (this.left - 50.0F) * (1.0F - inMargin / 100.0F) + 50.0F + inMargin / 2.0F;
        float scaledTop = (this.top - 50.0F) * (1.0F - inMargin / 100.0F) + 50.0F + inMargin / 2.0F;
        float scaledWidth = this.width * (1.0F - inMargin / 100.0F) - inMargin;
        float scaledHeight = this.height * (1.0F - inMargin / 100.0F) - inMargin;
        // Percent values become pixels: on a 1000-wide target, the first cell above spans 40 to
        // 480.
        RectF scaledRect = new RectF(targetWidth * scaledLeft / 100.0F,
                targetHeight * scaledTop / 100.0F,
                (scaledLeft + scaledWidth) * targetWidth / 100.0F,
                (scaledTop + scaledHeight) * targetHeight / 100.0F);
        return scaledRect;
    }

    public RectF getCurrentRect() {
        return currentRect;
    }

    /**
     * Needs currentRect, which only the full constructor sets; a ViewPort from the no-argument
     * constructor has it null.
     */
    public PointF getCenter() {
        PointF center = new PointF();
        center.x = this.currentRect.left + this.currentRect.width() / 2.0F;
        center.y = this.currentRect.top + this.currentRect.height() / 2.0F;

        return center;
    }

    public RectF scaledRectWithoutMargin(float targetWidth, float targetHeight) {
        return this.scaledRectWithMargin(targetWidth, targetHeight, 0.0F);
    }

    public RectF getScaledRect() {
        return scaledRect;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; a reader must consume the fields in the same sequence.
        dest.writeList(this.points);
        dest.writeFloat(this.left);
        dest.writeFloat(this.top);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeFloatArray(DimensionUtils.toArray(this.bounds));
        dest.writeFloatArray(DimensionUtils.toArray(this.currentRect));
        dest.writeFloatArray(DimensionUtils.toArray(this.scaledRect));
        dest.writeFloat(this.sourceWidth);
        dest.writeFloat(this.sourceHeight);
        dest.writeFloat(this.targetWidth);
        dest.writeFloat(this.targetHeight);
        dest.writeFloat(this.margin);
    }

    protected Object clone() throws CloneNotSupportedException {
        ViewPort clone = new ViewPort();
        // The point list and the three rectangles are shared with the original, not copied, so
        // changing one changes the other.
        clone.points = this.points;
        clone.left = this.left;
        clone.top = this.top;
        clone.width = this.width;
        clone.height = this.height;
        clone.bounds = this.bounds;
        clone.currentRect = this.currentRect;
        clone.scaledRect = this.scaledRect;
        clone.sourceWidth = this.sourceWidth;
        clone.sourceHeight = this.sourceHeight;
        clone.targetWidth = this.targetWidth;
        clone.targetHeight = this.targetHeight;
        clone.margin = this.margin;
        return clone;
    }
}
