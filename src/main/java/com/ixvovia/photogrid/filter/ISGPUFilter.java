/*
 * Holds the settings for one GPU filter pass and renders it onto a Bitmap. applyFilter copies the
 * settings into a FilterFactory, asks it for a filter group sized to the image, and runs that
 * group through GPUImage. The returned bitmap replaces the input, which is recycled. Settings
 * survive Parcel round trips through GPUFilterCreator and are duplicated field by field by clone.
 */
package com.ixvovia.photogrid.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.filter.core.FilterFactory;
import com.ixvovia.photogrid.util.BitmapUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class ISGPUFilter implements ISFilter {
    
    /**
     * A filterType of 0 means no filter has been chosen, as isFilterSet reports.
     */
    protected byte    filterType       = 0;
    protected float   blendAlpha       = 1f;
    protected boolean darkCorner       = false;
    protected boolean flipped          = false;
    protected int     beautySmooth     = 0;
    protected float   beautySaturation = 0;
    protected boolean enabled          = false;
    protected float   exposure         = 0;

    public static final Parcelable.Creator<ISGPUFilter> CREATOR = new GPUFilterCreator();

    public ISGPUFilter() {

    }

    public void setFilterType(byte filterType) {
        this.filterType = filterType;
    }

    public void setDarkCorner(boolean darkCorner) {
        this.darkCorner = darkCorner;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public void setBlendAlpha(float blendAlpha) {
        this.blendAlpha = blendAlpha;
    }

    public void setBeautySmooth(int beautySmooth) {
        this.beautySmooth = beautySmooth;
    }

    public void setBeautySaturation(float beautySaturation) {
        this.beautySaturation = beautySaturation;
    }

    public boolean isFilterSet() {
        return filterType != 0;
    }

    public Bitmap applyFilter(Context context, Bitmap source) {
        // An invalid source is returned as is, and no GPU work is done.
        if (BitmapUtils.isValid(source)) {
            FilterFactory filterFactory = new FilterFactory(context);
            filterFactory.setDarkCorner(darkCorner);
            filterFactory.setExposure(exposure);
            filterFactory.setBlendAlpha(blendAlpha);
            filterFactory.setBeautySaturation(beautySaturation);
            // beautySmooth is handed to the factory as a float.
            filterFactory.setBeautySmooth((float) beautySmooth);

            // The group is built for this source's width and height, so it is created on every
            // call rather than reused.
            GPUImageFilter filter = filterFactory.createFilterGroup(filterType, source.getWidth(), source.getHeight());
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(source);
            gpuImage.setFilter(filter);


            // Rendering returns a new bitmap and the input is then recycled, so callers must use
            // only the returned bitmap and never the one they passed in.
            Bitmap result = gpuImage.getBitmapWithFilterApplied();
            source.recycle();
            source = result;
        }
        return source;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that GPUFilterCreator reads back; reorder both
        // together.
        dest.writeByte(filterType);
        dest.writeByte((byte)(darkCorner?1:0));
        dest.writeByte((byte)(flipped?1:0));
        dest.writeByte(enabled?(byte)1:0);
        dest.writeFloat(exposure);
        dest.writeFloat(blendAlpha);
        dest.writeInt(beautySmooth);
        dest.writeFloat(beautySaturation);
    }

    public Object clone() {
        // Produces an independent copy: every field is a primitive, so nothing is shared.
        ISGPUFilter clone = new ISGPUFilter();
        clone.filterType = this.filterType;
        clone.darkCorner = this.darkCorner;
        clone.flipped = this.flipped;
        clone.enabled = this.enabled;
        clone.exposure = this.exposure;
        clone.blendAlpha = this.blendAlpha;
        clone.beautySmooth = this.beautySmooth;
        clone.beautySaturation = this.beautySaturation;
        return clone;
    }
}
