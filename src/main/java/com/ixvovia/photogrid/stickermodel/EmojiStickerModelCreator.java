/*
 * Rebuilds an EmojiStickerModel from the three base fields, resource id, type and name, in the
 * order BaseStickerModel.writeToParcel writes them.
 */
package com.ixvovia.photogrid.stickermodel;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiStickerModelCreator implements Parcelable.Creator
{
    @Override
    public EmojiStickerModel createFromParcel(Parcel source)
    {
        return readEmoji(source);
    }

    @Override
    public EmojiStickerModel[] newArray(int paramInt)
    {
        return createEmojiArray(paramInt);
    }

    /**
     * Read from a parcel
     */
    public EmojiStickerModel readEmoji(Parcel in)
    {
        // The label is not in the parcel; getLabel reloads it from the resource id when first
        // asked.
        EmojiStickerModel emojiGiphyCreator = new EmojiStickerModel();
        emojiGiphyCreator.setResourceId(in.readInt());
        emojiGiphyCreator.type = in.readInt();
        emojiGiphyCreator.name = in.readString();
        return emojiGiphyCreator;
    }

    public EmojiStickerModel[] createEmojiArray(int paramInt)
    {
        return new EmojiStickerModel[paramInt];
    }
}
