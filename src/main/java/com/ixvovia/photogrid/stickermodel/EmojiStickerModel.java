/*
 * Sets the inherited type to 0 and provides the CREATOR that Parcelable needs to rebuild it.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcelable;

/** An emoji sticker: one picture. */
public class EmojiStickerModel extends BaseStickerModel {
    public static final Parcelable.Creator<EmojiStickerModel> CREATOR = new EmojiStickerModelCreator();

    public EmojiStickerModel() {
        type = 0;
    }
}
