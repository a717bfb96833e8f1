/*
 * Rebuilds a FaceStickerModel from the base fields followed by its chip list, the order
 * FaceStickerModel.writeToParcel uses.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceStickerModelCreator implements Parcelable.Creator{
    @Override
    public FaceStickerModel createFromParcel(Parcel source) {
        return readFace(source);
    }

    @Override
    public FaceStickerModel[] newArray(int paramInt) {
        return createFaceArray(paramInt);
    }

    public FaceStickerModel readFace(Parcel in) {
        FaceStickerModel faceStickerModel = new FaceStickerModel();
        faceStickerModel.setResourceId(in.readInt());
        faceStickerModel.type = in.readInt();
        faceStickerModel.name = in.readString();
        // Replaces the empty list from the constructor; ChipStickerModel's class loader lets each
        // list element be resolved through its CREATOR.
        faceStickerModel.chips = in.readArrayList(ChipStickerModel.class.getClassLoader());
        return faceStickerModel;
    }

    public FaceStickerModel[] createFaceArray(int paramInt) {
        return new FaceStickerModel[paramInt];
    }
}
