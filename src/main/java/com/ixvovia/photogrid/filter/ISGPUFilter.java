package com.ixvovia.photogrid.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvovia.filter.core.FilterFactory;
import com.ixvovia.photogrid.util.BitmapUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Parameters for a GPU filter that FilterFactory builds. A filterType of 0 means no filter is set.
 */
public class ISGPUFilter implements ISFilter {
    
    protected byte  filterType   = 0;
    protected float strength     = 1f;
    protected boolean factoryFlag = false;
    protected boolean auxFlag    = false;
    protected int size           = 0;
    protected float offset       = 0;
    protected boolean enabled    = false;
    protected float amount       = 0;

    public static final Parcelable.Creator<ISGPUFilter> CREATOR = new GPUFilterCreator();

    public ISGPUFilter() {

    }

    public void setFilterType(byte filterType) {
        this.filterType = filterType;
    }

    public void setFactoryFlag(boolean factoryFlag) {
        this.factoryFlag = factoryFlag;
    }

    public void setAuxFlag(boolean auxFlag) {
        this.auxFlag = auxFlag;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public boolean isFilterSet() {
        return filterType != 0;
    }

    /**
     * A valid source is recycled and replaced by the filtered result, so callers must not use the
     * bitmap they passed in afterwards. An invalid source is returned unchanged.
     */
    public Bitmap applyFilter(Context context, Bitmap source) {
        if (BitmapUtils.isValid(source)) {
            FilterFactory filterFactory = new FilterFactory(context);
            filterFactory.setDarkCorner(factoryFlag);
            filterFactory.setExposure(amount);
            filterFactory.setBlendAlpha(strength);
            filterFactory.setBeautySaturation(offset);
            // size is handed to the factory as a float.
            filterFactory.setBeautySmooth((float) size);

            // The filter is built after the factory settings above and sized to the source bitmap.
            GPUImageFilter filter = filterFactory.createFilterGroup(filterType, source.getWidth(), source.getHeight());
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(source);
            gpuImage.setFilter(filter);


            Bitmap result = gpuImage.getBitmapWithFilterApplied();
            // The source is recycled only after getBitmapWithFilterApplied has produced the result
            // from it.
            source.recycle();
            source = result;
        }
        return source;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match GPUFilterCreator.readGPUFilter. Booleans are written as single
     * bytes, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(filterType);
        dest.writeByte((byte)(factoryFlag?1:0));
        dest.writeByte((byte)(auxFlag?1:0));
        dest.writeByte(enabled?(byte)1:0);
        dest.writeFloat(amount);
        dest.writeFloat(strength);
        dest.writeInt(size);
        dest.writeFloat(offset);
    }

    /**
     * All fields are primitives, so the clone shares no state with this filter.
     */
    public Object clone() {
        ISGPUFilter clone = new ISGPUFilter();
        clone.filterType = this.filterType;
        clone.factoryFlag = this.factoryFlag;
        clone.auxFlag = this.auxFlag;
        clone.enabled = this.enabled;
        clone.amount = this.amount;
        clone.strength = this.strength;
        clone.size = this.size;
        clone.offset = this.offset;
        return clone;
    }
}
