/*
 * Rebuilds an ISCropFilter from a Parcel for its CREATOR. Fields are read in exactly the order
 * ISCropFilter.writeToParcel writes them: four crop floats, a flipped flag byte, then the nine
 * transform matrix values. The generic Creator methods only delegate to the typed helpers.
 */
package com.ixvovia.photogrid.filter;

import android.os.Parcel;
import android.os.Parcelable;

final class CropFilterCreator implements Parcelable.Creator {
    CropFilterCreator() {
    }

    public ISCropFilter[] newCropFilterArray(int size) {
        return new ISCropFilter[size];
    }

    public ISCropFilter readCropFilter(Parcel parcel) {
        ISCropFilter ISCropFilter = new ISCropFilter();
        ISCropFilter.cropLeft = parcel.readFloat();
        ISCropFilter.cropTop = parcel.readFloat();
        ISCropFilter.cropWidth = parcel.readFloat();
        ISCropFilter.cropHeight = parcel.readFloat();
        ISCropFilter.flipped = parcel.readByte() == (byte) 1;
        // Nine slots, because Matrix.setValues expects a full 3x3 matrix.
        float[] values = new float[9];
        parcel.readFloatArray(values);
        ISCropFilter.transform.setValues(values);
        return ISCropFilter;
    }

    @Override
    public ISCropFilter createFromParcel(Parcel parcel) {
        return readCropFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newCropFilterArray(size);
    }
}
