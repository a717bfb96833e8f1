/*
 * Builds the GPU filter group for a photo from the settings inherited from FilterSettings, and
 * supplies the list of filters offered to the user. createFilterGroup collects an ordered list of
 * exposure, beauty, dark-corner overlay and a preset step, and returns it wrapped in a
 * FilterGroupHolder. The preset step comes from createFilterChain, which wraps the filter picked
 * by createFilter in a ColorAlphaFilter. getFilterItems pairs the name, thumbnail and color arrays
 * by position, so an item's filterType is its index in those arrays.
 */
package com.ixvovia.filter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.ixvovia.filter.ExposureFilter;
import com.ixvovia.filter.BeautyFilter;
import com.ixvovia.filter.BlurFilter;
import com.ixvovia.filter.BrightnessFilter;
import com.ixvovia.filter.ColorAlphaFilter;
import com.ixvovia.filter.ColorBoostFilter;
import com.ixvovia.filter.ColorMatrixFilter;
import com.ixvovia.filter.ColorShiftFilter;
import com.ixvovia.filter.ContrastFilter;
import com.ixvovia.filter.FilterGroupHolder;
import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.filter.GrainFilter;
import com.ixvovia.filter.HueFilter;
import com.ixvovia.filter.InvertFilter;
import com.ixvovia.filter.LutFilter;
import com.ixvovia.filter.PosterizeFilter;
import com.ixvovia.filter.SaturationFilter;
import com.ixvovia.filter.SepiaFilter;
import com.ixvovia.filter.SharpenFilter;
import com.ixvovia.filter.SketchFilter;
import com.ixvovia.filter.SmoothFilter;
import com.ixvovia.filter.TintFilter;
import com.ixvovia.filter.ToneFilter;
import com.ixvovia.filter.VignetteFilter;
import com.ixvovia.filter.WarmFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.FilterSettings;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;

/**
 * 
 * The type Filter factory.
 */
public class FilterFactory extends FilterSettings {


    /**
     * The context goes to FilterSettings; the methods below read the context field for resources
     * and filter construction.
     */
    public FilterFactory(final Context context) {
        super(context);
    }

    @Override
    public GPUImageFilter createFilterGroup(final byte filterType, final int width, final int height) {
        // The shorter side sets the dark-corner bitmap size and the size handed to preset filters;
        // 1080 x 1920 gives 1080.
        final int min = Math.min(width, height);
        final List<GPUImageFilter> list = new ArrayList<GPUImageFilter>();
        // The exposure step is added only when FloatCompare reports it as different from zero.
        if (FloatCompare.compare(exposure, 0, 4) != 0) {
            Log.d("Filter", "exposure:" + exposure);
            list.add(createExposureFilter(exposure));
        }
        // Smooth is tested with an exact float comparison, while saturation goes through
        // FloatCompare like exposure, so either one alone is enough to add the beauty step.
        if (getBeautySmooth() != 0f || FloatCompare.compare(getBeautySaturation(), 0, 4) != 0) {
            // The first argument is scaled against a 1440-pixel shorter side. For example, min
            // 1080 with a beauty smooth of 2 gives 1080 * 2 / 1440 = 1.5.
            list.add(createCurveFilter(min * getBeautySmooth() / 1440f, getBeautySaturation()));
        }
        // A bright of 1.0 makes the overlay fully opaque (alpha 255).
        if (darkCorner) {
            list.add(createDarkCornerFilter(1.0f, min));
        }
        // The chain is added when nothing else was, so the group is never empty. A type of 0
        // alongside other steps adds no chain, and blendAlpha is then not applied.
        if (list.size() == 0 || filterType != 0) {
            final ColorAlphaFilter filter = createFilterChain(filterType, min);
            // blendAlpha from the inherited settings is set on the wrapper, not on the preset
            // filter inside it.
            filter.setAlpha(blendAlpha);
            list.add(filter);
        }
        // The list order is the order the steps were added: exposure, beauty, dark corner, preset.
        return new FilterGroupHolder(list);
    }

    private GPUImageFilter createDarkCornerFilter(final float bright, final int min) {
        final GPUImageNormalBlendFilter filter = new GPUImageNormalBlendFilter();
        // The dark_corner drawable is decoded with min and min * min as its size arguments; for
        // min 1080 these are 1080 and 1166400.
        Bitmap bitmap = ImageUtils.decodeBitmap(context, R.drawable.dark_corner, min, min * min);
        // The alpha is bright scaled to 0..255 and truncated; 0.5 gives 127.
        Bitmap bitmap2 = ImageUtils.applyAlpha(bitmap, (int) (bright * 255));
        // The decoded source is recycled, and only the bitmap returned by applyAlpha reaches the
        // blend filter.
        ImageUtils.recycle(bitmap);
        filter.setBitmap(bitmap2);
        return filter;
    }

    private GPUImageFilter createExposureFilter(final float exposure) {
        final ExposureFilter exposureFilter = new ExposureFilter();
        exposureFilter.setExposure(exposure);
        return exposureFilter;
    }

    /**
     * 
     * The object of the filter.
     * @param index index of filter
     * @param size filter size
     * @return filter
     */
    public ColorAlphaFilter createFilterChain(final byte index, final int size) {
        // The preset is wrapped so that callers can set an alpha on it through the wrapper.
        final ColorAlphaFilter filter = new ColorAlphaFilter();
        final GPUImageFilter filter1 = createFilter(index, size);
        filter.setFilter(filter1);
        return filter;
    }


    /**
     * 
     * The object of the filter.
     * @param index index of filter
     * @param size filter size
     * @return    filter
     */
    public GPUImageFilter createFilter(final byte index, final int size) {
        GPUImageFilter filter = null;
        // The byte index selects one of twenty presets; 0, negative values and anything above 20
        // fall to default and produce a plain GPUImageFilter.
        switch (index) {
            case 1:
                filter = new SepiaFilter(context, percent(-30));
                break;
            case 2:
                filter = new WarmFilter(context, size);
                break;
            case 3:
                // Cases 3 and 4 each pass a fixed array of nine coefficients together with the
                // size.
                filter = new ColorMatrixFilter(context, size,
                        new float[] {
                                1.29f, -.07f, -.17f, .02f, 1.11f, .03f, -.17f, .31f, 1.07f });
                break;
            case 4:
                filter = new TintFilter(context, size,
                        new float[] {
                                1.4f, .08f, -.44f, 0, 1, .08f, 0, 0, 1.05f });
                break;
            case 5:
                filter = new PosterizeFilter(context, size, percent(10));
                break;
            case 6:
                filter = new InvertFilter(context, size, percent(20));
                break;
            case 7:
                filter = new ContrastFilter(context, size);
                break;
            case 8:
                filter = new BrightnessFilter(context, size, percent(30));
                break;
            case 9:
                filter = new GrainFilter(context, size);
                break;
            case 10:
                filter = new ToneFilter(context, size, tenths(-7), percent(-35));
                break;
            case 11:
                filter = new LutFilter(context, tenths(-3), percent(20));
                break;
            case 12:
                filter = new SketchFilter(context, size);
                break;
            case 13:
                filter = new BlurFilter(context, size);
                break;
            case 14:
                filter = new HueFilter(context, size, tenths(-5), percent(20));
                break;
            case 15:
                filter = new SaturationFilter(context, tenths(-5), percent(20));
                break;
            case 16:
                filter = new VignetteFilter(context, size, percent(-100));
                break;
            case 17:
                filter = new ColorShiftFilter(context, size, .3f, percent(-100));
                break;
            case 18:
                filter = new ColorBoostFilter(context, size, percent(-100));
                break;
            case 19:
                filter = new SharpenFilter(context, percent(-30));
                break;
            case 20:
                filter = new SmoothFilter(context, size, percent(-100));
                break;
            case 0:
            default:
                filter = new GPUImageFilter();
        }
        return filter;
    }


    private GPUImageFilter createCurveFilter(final float x, final float y) {
        // x is the smooth value already scaled by the shorter side, and y is the beauty
        // saturation; both are passed through unchanged.
        return new BeautyFilter(x, y);
    }

    /**
     * Gets filter items.
     *
     * @return the filter items.
     */
    public List<FilterItem> getFilterItems() {
        // The number of names sets the item count.
        final String[] names = context.getResources().getStringArray(R.array.filter_names);
        // This array holds 21 entries. The thumbnail and color arrays must each hold at least as
        // many entries as names, or the loop throws ArrayIndexOutOfBoundsException.
        final int[] thumbnails = new int[] {
                R.drawable.thumbnail_orignal,
                R.drawable.thumbnail_bright,
                R.drawable.thumbnail_story,
                R.drawable.thumbnail_morning,
                R.drawable.thumbnail_vitality,
                R.drawable.thumbnail_natural,
                R.drawable.thumbnail_dew,
                R.drawable.thumbnail_grape,
                R.drawable.thumbnail_vintage,
                R.drawable.thumbnail_lomo,
                R.drawable.thumbnail_latte,
                R.drawable.thumbnail_harvest,
                R.drawable.thumbnail_warm,
                R.drawable.thumbnail_rmance,
                R.drawable.thumbnail_circus,
                R.drawable.thumbnail_time,
                R.drawable.thumbnail_dark,
                R.drawable.thumbnail_memo,
                R.drawable.thumbnail_antique,
                R.drawable.thumbnail_purple,
                R.drawable.thumbnail_cocoa };
        final String[] colors = context.getResources().getStringArray(R.array.filter_colors);
        final List<FilterItem> items = new ArrayList<FilterItem>(names.length);
        for (int i = 0; i < names.length; i++) {
            final FilterItem item = new FilterItem();
            // The type is the array position, the same byte index that createFilterGroup later
            // receives.
            item.setFilterType(i);
            item.setName(names[i]);
            item.setThumbnail(thumbnails[i]);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
            // aborts the whole list.
            item.setColor(Color.parseColor(colors[i]));
            items.add(item);
        }
        return items;
    }

    /**
     * Gets all filter names.
     *
     * @return the filter names
     */
    public List<String> getFilterNames() {
        // The string array is loaded again on every call and returned as a fixed-size list backed
        // by that array.
        return Arrays.asList(context.getResources().getStringArray(R.array.filter_names));
    }

    /**
     * Gets one filters' name
     * @param index index of filter
     * @return filter's name
     */
    public String getFilterName(final int index) {
        List<String> list = getFilterNames();
        // An out-of-range index, including a negative one, gives null instead of throwing.
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }
}
