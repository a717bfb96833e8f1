/*
 * Parcelable base for stickers, holding a resource id, a type code, a name and a label. The label
 * is read lazily from resources by resource id and cached. writeToParcel writes resourceId, type
 * and name in that order; each creator reads those three first, followed by any subclass fields.
 * Static factories build emoji, typo and face models from resource ids.
 */
package com.ixvovia.photogrid.stickermodel;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixvovia.photogrid.util.DimensionUtils;

public abstract class BaseStickerModel implements Parcelable
{
    protected String name = "";
    protected String label = "";
    protected int resourceId;
    /**
     * Defaults to 2; ChipStickerModel sets 3 and FaceStickerModel sets 2 in their constructors.
     */
    protected int type = 2;

    public int getResourceId()
    {

        return resourceId;
    }

    public void setResourceId(int resourceId)
    {

        this.resourceId = resourceId;
    }

    public String getLabel(Context context)
    {

        // An empty label triggers a lookup by resourceId that is cached; if the lookup also
        // returns empty, the next call looks it up again.
        if (TextUtils.isEmpty(label))
        {
            this.label = DimensionUtils.getString(context, resourceId);
        }
        return label;
    }

    @Override
    public int describeContents()
    {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only these three fields are parcelled, so the label is resolved again through getLabel
        // after unparcelling.
        dest.writeInt(resourceId);
        dest.writeInt(type);
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object o)
    {

        if (o instanceof BaseStickerModel)
        {
            BaseStickerModel wo = (BaseStickerModel) o;
            // Equality compares resourceId only, so models of different subclasses with the same
            // id are equal.
            return resourceId == wo.resourceId;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {

        return name.hashCode();
    }

    public static EmojiStickerModel createEmoji(int resourceId)
    {
        EmojiStickerModel emojiStickerModel = new EmojiStickerModel();
        emojiStickerModel.setResourceId(resourceId);
        return emojiStickerModel;
    }

    public static TypoStickerModel createTypo(int resourceId)
    {
        TypoStickerModel typoStickerModel = new TypoStickerModel();
        typoStickerModel.setResourceId(resourceId);
        return typoStickerModel;
    }

    public static FaceStickerModel createFace(Context context, int resourceId, int chipTextIds[], PointF chipPositions[])
    {
        FaceStickerModel faceStickerModel = new FaceStickerModel();
        faceStickerModel.setResourceId(resourceId);
        // Pairs ids with positions up to the shorter array; 3 ids and 2 positions give at most 2
        // chips, and addChip drops any chip whose label is empty.
        for (int i = 0; i < Math.min(chipTextIds.length, chipPositions.length); i++)
        {
            faceStickerModel.addChip(context, chipTextIds[i], chipPositions[i]);
        }
        return faceStickerModel;
    }
}
