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
     * Reads the values in exactly the order GridParams.writeToParcel writes them. Any flag byte
     * other than 1 becomes false.
     */
    public GridParams readGridParams(Parcel parcel) {
        GridParams result = new GridParams();
        result.offsetX = parcel.readFloat();
        result.offsetY = parcel.readFloat();
        result.scaleX = parcel.readFloat();
        result.scaleY = parcel.readFloat();
        result.type = parcel.readInt();
        result.mirrored = parcel.readByte() == 1;
        result.locked = parcel.readByte() == 1;
        result.visible = parcel.readByte() == 1;
        result.spacing = parcel.readFloat();
        result.order = parcel.readInt();
        result.rounded = parcel.readByte() == 1;
        result.shadow = parcel.readByte() == 1;
        result.columns = parcel.readInt();
        result.radius = parcel.readFloat();
        return result;
    }

    /**
     * Entries start as null.
     */
    public GridParams[] createGridParamsArray(int size) {
        return new GridParams[size];
    }
}
