// Stand-in for the filter-settings base of the app's GPUImage fork (not served), written from
// FilterFactory and its callers: the context, the dark-corner, exposure and blend-alpha settings,
// the two beauty values, and the tuning helpers the factory's filters take their strengths from.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public abstract class FilterSettings {
    /** The context filters load their resources from. */
    protected final Context context;
    protected boolean darkCorner;
    protected float exposure;
    /** The weight of the unfiltered image. */
    protected float blendAlpha;
    private float beautySmooth;
    private float beautySaturation;
    private boolean flipped;

    protected FilterSettings(Context context) {
        this.context = context;
    }

    /** Builds the filter for a filter type and an image size. */
    public abstract GPUImageFilter createFilterGroup(byte filterType, int width, int height);

    public void setDarkCorner(boolean darkCorner) {
        this.darkCorner = darkCorner;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    public void setBlendAlpha(float alpha) {
        this.blendAlpha = alpha;
    }

    /** Whether the picture is flipped; no filter reads it. */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setBeautySmooth(float smooth) {
        this.beautySmooth = smooth;
    }

    public void setBeautySaturation(float saturation) {
        this.beautySaturation = saturation;
    }

    public float getBeautySmooth() {
        return beautySmooth;
    }

    public float getBeautySaturation() {
        return beautySaturation;
    }

    /** A strength in percent of the full effect, as a fraction; the sign only tells the table's direction. */
    protected float percent(int percent) {
        return Math.abs(percent) / 100f;
    }

    /** An offset in tenths: -5 is -0.5. */
    protected float tenths(int tenths) {
        return tenths / 10f;
    }
}
