/*
 * Rebuilds TextFeature from a parcel, reading alignment, line limit, font and text in the order
 * writeToParcel writes them.
 */
package com.ixvovia.photogrid.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TextFeatureCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readTextFeature(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return  createTextFeatureArray(size);
    }


    /**
     * Fields are set directly, not through the setters; size is not parcelled, so it stays 0.
     */
    public TextFeature readTextFeature(Parcel parcel) {
        TextFeature result = new TextFeature();
        result.alignment = parcel.readInt();
        result.maxLines = parcel.readInt();
        result.fontName = parcel.readString();
        result.text = parcel.readString();
        return result;
    }

    public TextFeature[] createTextFeatureArray(int size) {
        return new TextFeature[size];
    }
}
