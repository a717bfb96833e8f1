/*
 * Tests FilterFactory, which turns a filter type byte plus its switches (blend alpha, exposure,
 * beauty smoothing, dark corner) into a FilterGroupHolder of GPUImage filters, and which lists
 * filter items built from resource arrays. The setters run before createFilterGroup, and the group
 * it returns reflects the settings at that moment. The order of steps in the group is part of what
 * the tests fix.
 */
package com.ixvovia.filter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.filter.ExposureFilter;
import com.ixvovia.filter.BeautyFilter;
import com.ixvovia.filter.ColorAlphaFilter;
import com.ixvovia.filter.FilterGroupHolder;
import com.ixvovia.filter.SepiaFilter;
import com.ixvovia.filter.SmoothFilter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a group at 400x300 and unwraps its filter list; the instanceof check fails the test
     * if createFilterGroup returns a plain filter.
     */
    private List<GPUImageFilter> build(FilterFactory factory, int type) {
        GPUImageFilter group = factory.createFilterGroup((byte) type, 400, 300);
        assertTrue(group instanceof FilterGroupHolder);
        return ((FilterGroupHolder) group).getFilters();
    }

    @Test
    public void filterItemsComeFromTheNameAndColourArrays() {
        List<FilterItem> items = new FilterFactory(context).getFilterItems();
        String[] names = context.getResources().getStringArray(R.array.filter_names);
        // There are 21 looks, and an item's list index equals its filter type.
        assertEquals(21, items.size());
        assertEquals(names[3], items.get(3).getName());
        assertEquals(3, items.get(3).getFilterType());
        assertEquals(R.drawable.thumbnail_morning, items.get(3).getThumbnail());
        // The colour comes from a colour string parsed with Color.parseColor, here #FF9800 for
        // type 3.
        assertEquals(Color.parseColor("#FF9800"), items.get(3).getColor());
        assertEquals("Cocoa", new FilterFactory(context).getFilterName(20));
    }

    @Test
    public void plainSettingsGiveOnlyTheLookAtItsAlpha() {
        FilterFactory factory = new FilterFactory(context);
        // With no other switch on, the group holds only the look, wrapped in a ColorAlphaFilter at
        // the blend alpha (0.3 here).
        factory.setBlendAlpha(0.3f);
        List<GPUImageFilter> filters = build(factory, 1);
        assertEquals(1, filters.size());
        ColorAlphaFilter look = (ColorAlphaFilter) filters.get(0);
        assertEquals(0.3f, look.getAlpha(), 0f);
        // The wrapper's inner chain starts with the look's own filter: SepiaFilter for type 1 and
        // SmoothFilter for type 20.
        assertTrue(look.getFilters().get(0) instanceof SepiaFilter);
        assertTrue(((ColorAlphaFilter) build(factory, 20).get(0)).getFilters().get(0) instanceof SmoothFilter);
    }

    @Test
    public void switchesAddTheirStepsInOrder() {
        FilterFactory factory = new FilterFactory(context);
        factory.setExposure(0.5f);
        factory.setBeautySmooth(2f);
        factory.setDarkCorner(true);
        // With all three switches on, the order is exposure, then beauty, then the dark-corner
        // blend, then the look, giving four steps.
        List<GPUImageFilter> filters = build(factory, 7);
        assertEquals(4, filters.size());
        assertTrue(filters.get(0) instanceof ExposureFilter);
        assertTrue(filters.get(1) instanceof BeautyFilter);
        assertTrue(filters.get(2) instanceof GPUImageNormalBlendFilter);
        assertTrue(filters.get(3) instanceof ColorAlphaFilter);

        // With other steps present, the original look (type 0) adds no chain.
        List<GPUImageFilter> withoutLook = build(factory, 0);
        // Three steps instead of four. assertSame on the class requires BeautyFilter itself at
        // index 1, not a subclass.
        assertEquals(3, withoutLook.size());
        assertSame(BeautyFilter.class, withoutLook.get(1).getClass());
    }

    @Test
    public void exposureBelowFourDecimalsCountsAsNone() {
        FilterFactory factory = new FilterFactory(context);
        // 0.00004 rounds to 0.0000 at four decimals, so no ExposureFilter is added.
        factory.setExposure(0.00004f);
        List<GPUImageFilter> filters = build(factory, 0);
        // With nothing else on, type 0 still yields one ColorAlphaFilter, unlike the case above
        // where other steps are present.
        assertEquals(1, filters.size());
        assertTrue(filters.get(0) instanceof ColorAlphaFilter);
    }
}
