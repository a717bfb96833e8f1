/*
 * Pins the data of the GridTemplates singleton: ten templates, the cell counts of several of them,
 * the width-to-height ratios of templates 0 and 5, and a cell corner of template 8. CollageTest
 * relies on these, since it uses template 8 as left and right halves and template 3 as quarters.
 */
package com.ixvovia.photogrid.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTemplatesTest {
    @Test
    public void templatesGiveTheirCellCountsAndRatios() {
        GridTemplates templates = GridTemplates.getInstance();
        assertEquals(10, templates.getCount());
        assertEquals(1, templates.getCellCount(0));
        // Template 0 is a single cell at a 3:4 ratio.
        assertEquals(3, templates.getTemplate(0).getRatioWidth());
        assertEquals(4, templates.getTemplate(0).getRatioHeight());
        assertEquals(4, templates.getCellCount(3));
        assertEquals(9, templates.getCellCount(4));
        assertEquals(4, templates.getTemplate(5).getRatioWidth());
        assertEquals(5, templates.getTemplate(5).getRatioHeight());
        assertEquals(2, templates.getCellCount(8));
        // In the two-cell template 8, the second cell's first point lies at x 50.
        assertEquals(50f, templates.getTemplate(8).getCells()[1][0].x, 0f);
    }
}
