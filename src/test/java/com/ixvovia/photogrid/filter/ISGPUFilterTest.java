/*
 * Checks ISGPUFilter.applyFilter, with filter type 3 and dark corner on, under Robolectric. The
 * call returns a new bitmap of the same size and recycles the source, so callers must keep the
 * returned bitmap and stop using the one they passed in. A bitmap that is already recycled comes
 * back unchanged, as the same object.
 */
package com.ixvovia.photogrid.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ISGPUFilterTest {
    @Test
    public void applyFilterReturnsSameSizeAndRecyclesTheSource() {
        ISGPUFilter filter = new ISGPUFilter();
        filter.setFilterType((byte) 3);
        filter.setDarkCorner(true);
        Bitmap source = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        Bitmap result = filter.applyFilter(RuntimeEnvironment.getApplication(), source);
        assertNotSame(source, result);
        assertEquals(60, result.getWidth());
        assertEquals(80, result.getHeight());
        // The source is recycled by the call; drawing or reading it afterwards would fail.
        assertTrue(source.isRecycled());

        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // Recycled input is passed straight back with no new bitmap made, so the caller can't tell
        // it apart from a successful call by identity alone.
        assertSame(recycled, filter.applyFilter(RuntimeEnvironment.getApplication(), recycled));
    }
}
