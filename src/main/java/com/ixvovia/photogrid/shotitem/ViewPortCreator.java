/*
 * Rebuilds a ViewPort from a Parcel by reading its fields in a fixed order: the point list, four
 * floats, three rectangles each stored as a 4-float array, then five more floats. Parcel reads are
 * positional, so this order has to match the order in which the ViewPort was written.
 */
package com.ixvovia.photogrid.shotitem;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.photogrid.util.DimensionUtils;

import java.util.List;

/**
 * This class helps to allocate memory space for the class, and
 * instantiate instances to convert container to byte array, or
 * convert byte array to container.
 */
final class ViewPortCreator implements Parcelable.Creator
{
    @Override
    public ViewPort createFromParcel(Parcel source)
    {
        // Delegates to readViewPort so the read order lives in one place.
        return readViewPort(source);
    }

    @Override
    public ViewPort[] newArray(int size)
    {
        // Returns an array of the given size with every slot null.
        return createViewPortArray(size);
    }

    /**
     * Read bytes from a parcel.
     */
    public ViewPort readViewPort(Parcel source)
    {
        ViewPort viewPort = new ViewPort();
        viewPort.points = source.readArrayList(List.class.getClassLoader());
        viewPort.left = source.readFloat();
        viewPort.top = source.readFloat();
        viewPort.width = source.readFloat();
        viewPort.height = source.readFloat();
        // One 4-element buffer is reused for all three rectangles; Parcel.readFloatArray throws if
        // the stored array length is not 4.
        float[] values = new float[4];
        source.readFloatArray(values);
        viewPort.bounds = DimensionUtils.toRect(values);
        source.readFloatArray(values);
        viewPort.currentRect = DimensionUtils.toRect(values);
        source.readFloatArray(values);
        viewPort.scaledRect = DimensionUtils.toRect(values);
        viewPort.sourceWidth = source.readFloat();
        viewPort.sourceHeight = source.readFloat();
        viewPort.targetWidth = source.readFloat();
        viewPort.targetHeight = source.readFloat();
        viewPort.margin = source.readFloat();
        return viewPort;
    }

    public ViewPort[] createViewPortArray(int paramInt)
    {
        return new ViewPort[paramInt];
    }
}
