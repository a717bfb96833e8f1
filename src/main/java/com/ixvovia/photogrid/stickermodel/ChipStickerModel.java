/*
 * Sticker of type 3 placed at a position and carrying text; writeToParcel appends x, y and text
 * after the base fields, the same order ChipStickerModelCreator reads them back.
 */
package com.ixvovia.photogrid.stickermodel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

public class ChipStickerModel extends BaseStickerModel
{
    public static final Parcelable.Creator<ChipStickerModel> CREATOR = new ChipStickerModelCreator();

    PointF position = new PointF(0, 0);
    String text = "";

    public ChipStickerModel()
    {
        super();
        type = 3;
    }

    /**
     * Returns the live PointF, so changing it moves this chip.
     */
    public PointF getPosition()
    {
        return position;
    }

    public void setPosition(float x, float y)
    {
        this.position.x = x;
        this.position.y = y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeFloat(position.x);
        dest.writeFloat(position.y);
        dest.writeString(text);
    }
}
