/*
 * Rebuilds a ChipStickerModel by reading resourceId, type and name, then x, y and text, the exact
 * order ChipStickerModel.writeToParcel writes them.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class ChipStickerModelCreator implements Parcelable.Creator {
    @Override
    public ChipStickerModel createFromParcel(Parcel source) {
        return readChip(source);
    }

    @Override
    public ChipStickerModel[] newArray(int paramInt) {
        return createChipArray(paramInt);
    }

    public ChipStickerModel readChip(Parcel in) {
        ChipStickerModel wl = new ChipStickerModel();
        wl.setResourceId(in.readInt());
        // The parcelled type replaces the 3 the constructor set.
        wl.type = in.readInt();
        wl.name = in.readString();
        wl.position.x = in.readFloat();
        wl.position.y = in.readFloat();
        wl.text = in.readString();
        return wl;
    }

    public ChipStickerModel[] createChipArray(int paramInt) {
        return new ChipStickerModel[paramInt];
    }
}
