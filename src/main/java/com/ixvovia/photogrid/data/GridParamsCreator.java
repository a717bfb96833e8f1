/*
 * Rebuilds GridParams from a parcel by reading its fields back in the exact order
 * GridParams.writeToParcel writes them, and makes typed arrays for the Parcelable machinery.
 */
package com.ixvovia.photogrid.data;

import android.os.Parcel;
import android.os.Parcelable;

final class GridParamsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readGridParams(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createGridParamsArray(size);
    }

    /**
     * The reads must stay in step with writeToParcel. Rotation, orientation, flips, shift and
     * blendAlpha are not read, so they keep their defaults, with blendAlpha at 1. Each boolean is
     * true only when its byte is 1.
     */
    public GridParams readGridParams(Parcel parcel) {
        GridParams result = new GridParams();
        result.cropX = parcel.readFloat();
        result.cropY = parcel.readFloat();
        result.cropWidth = parcel.readFloat();
        result.cropHeight = parcel.readFloat();
        result.filterType = parcel.readInt();
        result.darkCorner = parcel.readByte() == 1;
        result.flipped = parcel.readByte() == 1;
        result.visible = parcel.readByte() == 1;
        result.exposure = parcel.readFloat();
        result.order = parcel.readInt();
        result.mirrored = parcel.readByte() == 1;
        result.shadow = parcel.readByte() == 1;
        result.beautySmooth = parcel.readInt();
        result.beautySaturation = parcel.readFloat();
        return result;
    }

    public GridParams[] createGridParamsArray(int size) {
        return new GridParams[size];
    }
}
