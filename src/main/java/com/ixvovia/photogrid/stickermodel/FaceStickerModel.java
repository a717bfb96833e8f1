/*
 * Face sticker of type 2 holding a list of chip stickers. addChip builds a chip at a position,
 * resolves its label from the text resource, and keeps it only when that label is non-empty.
 * Parcelling appends the chip list after the base fields, and FaceStickerModelCreator reads it
 * back with ChipStickerModel's class loader.
 */
package com.ixvovia.photogrid.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceStickerModel extends BaseStickerModel
{
    public static final Parcelable.Creator<FaceStickerModel> CREATOR = new FaceStickerModelCreator();

    List<ChipStickerModel> chips = new ArrayList<>();

    public FaceStickerModel()
    {
        super();
        type = 2;
    }

    /**
     * Returns the live list, not a copy, so callers' additions and removals change this model.
     */
    public List<ChipStickerModel> getChips()
    {
        return chips;
    }

    public void addChip(Context context, int chipTextId, PointF position)
    {
        // A null context or position skips the chip silently.
        if (context == null || position == null)
        {
            return;
        }
        addChip(context, chipTextId, position.x, position.y);
    }

    public void addChip(Context context, int chipTextId, float x, float y)
    {
        ChipStickerModel chipStickerModel = new ChipStickerModel();
        chipStickerModel.setResourceId(chipTextId);
        chipStickerModel.setPosition(x, y);
        String chipText = chipStickerModel.getLabel(context);
        if (!TextUtils.isEmpty(chipText))
        {
            chips.add(chipStickerModel);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // The creator reads the chip list after the base fields.
        dest.writeList(chips);
    }
}
