/*
 * Parcelable creator for ImageStatus: createFromParcel hands the parcel to the ImageStatus(Parcel)
 * constructor, and newArray allocates typed arrays.
 */
package com.dorderio.cameraselfie.photofilter.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageStatusCreator implements Parcelable.Creator<ImageStatus>{
    @Override
    public ImageStatus createFromParcel(Parcel in){
        return new ImageStatus(in);
    }

    @Override
    public ImageStatus[] newArray(int size){
        return new ImageStatus[size];
    }
}
