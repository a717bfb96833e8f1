/*
 * Rebuilds an ISGPUFilter from a Parcel for its CREATOR. Reads must mirror
 * ISGPUFilter.writeToParcel field for field: the filter type byte, three flag bytes (dark corner,
 * flipped, enabled), exposure and blend alpha floats, the smoothing int, then saturation. A
 * mismatch shifts every later value.
 */
package com.ixvovia.photogrid.filter;

import android.os.Parcel;
import android.os.Parcelable;

final class GPUFilterCreator implements Parcelable.Creator {
    GPUFilterCreator() {
    }

    public ISGPUFilter[] newGPUFilterArray(int size) {
        return new ISGPUFilter[size];
    }

    public ISGPUFilter readGPUFilter(Parcel parcel) {
        ISGPUFilter filter = new ISGPUFilter();
        filter.filterType = (byte) parcel.readByte();
        // Flags compare against 1, so any other byte reads as false.
        filter.darkCorner = parcel.readByte() == (byte) 1;
        filter.flipped = parcel.readByte() == (byte) 1;
        filter.enabled = parcel.readByte() == 1;
        filter.exposure = parcel.readFloat();
        filter.blendAlpha = parcel.readFloat();
        // beautySmooth is read as an int, matching writeInt; the other numbers are read as floats.
        filter.beautySmooth = parcel.readInt();
        filter.beautySaturation = parcel.readFloat();
        return filter;
    }

    @Override
    public ISGPUFilter createFromParcel(Parcel parcel) {
        return readGPUFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newGPUFilterArray(size);
    }
}
