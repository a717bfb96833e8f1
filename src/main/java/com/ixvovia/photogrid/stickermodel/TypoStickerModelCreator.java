/*
 * Rebuilds a TypoStickerModel from resource id, type and name, in the order
 * BaseStickerModel.writeToParcel writes them. Because the Creator interface is raw, these methods
 * implement it without @Override.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TypoStickerModelCreator implements Parcelable.Creator{
    public TypoStickerModel createFromParcel(Parcel in){
        return readTypo(in);
    }

    public TypoStickerModel[] newArray(int paramInt){
        return createTypoArray(paramInt);
    }

    public TypoStickerModel readTypo(Parcel in){
        TypoStickerModel typoGiphyCreator = new TypoStickerModel();
        typoGiphyCreator.setResourceId(in.readInt());
        typoGiphyCreator.type = in.readInt();
        typoGiphyCreator.name = in.readString();
        return typoGiphyCreator;
    }

    public TypoStickerModel[] createTypoArray(int paramInt){
        return new TypoStickerModel[paramInt];
    }
}
