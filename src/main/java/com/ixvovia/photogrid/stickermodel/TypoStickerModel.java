/*
 * Sets the inherited type to 1 and provides the CREATOR that Parcelable needs to rebuild it.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcelable;

/** A lettering sticker: one picture. */
public class TypoStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<TypoStickerModel> CREATOR = new TypoStickerModelCreator();

    public TypoStickerModel() {
        type = 1;
    }
}
