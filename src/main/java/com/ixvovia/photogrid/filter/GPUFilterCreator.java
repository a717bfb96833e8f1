package com.ixvovia.photogrid.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an ISGPUFilter in the same order ISGPUFilter.writeToParcel writes its fields.
 */
final class GPUFilterCreator implements Parcelable.Creator {
    GPUFilterCreator() {
    }

    public ISGPUFilter[] newGPUFilterArray(int size) {
        return new ISGPUFilter[size];
    }

    public ISGPUFilter readGPUFilter(Parcel parcel) {
        ISGPUFilter GPUFilter = new ISGPUFilter();
        GPUFilter.filterType = (byte) parcel.readByte();
        // Only a byte equal to 1 reads as true for each boolean field.
        GPUFilter.factoryFlag = parcel.readByte() == (byte) 1;
        GPUFilter.auxFlag = parcel.readByte() == (byte) 1;
        GPUFilter.enabled = parcel.readByte() == 1;
        GPUFilter.amount = parcel.readFloat();
        GPUFilter.strength = parcel.readFloat();
        // size is read as an int, matching writeInt; the other numbers are read as floats.
        GPUFilter.size = parcel.readInt();
        GPUFilter.offset = parcel.readFloat();
        return GPUFilter;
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
