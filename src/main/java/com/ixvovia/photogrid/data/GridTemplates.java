/*
 * Builds one fixed, ordered list of grid templates, each pairing an icon resource and four numbers
 * with a cell layout, and shares it through a single lazily created instance. A layout is an array
 * of cells, and each cell is four corners in percent of the grid. Callers pick a template by its
 * position in the list, so indexes follow the order of the add calls in the constructor.
 */
package com.ixvovia.photogrid.data;

import android.graphics.PointF;

import com.dorderio.cameraselfie.photofilter.R;

import java.util.ArrayList;
import java.util.List;

public class GridTemplates {

    /**
     * Filled once by the constructor; indexes 0 to 9 match the order of the add calls.
     */
    private List<GridTemplate> templates = new ArrayList<>();

    // cell layouts used by the templates, in percent of the grid size
    private static final PointF[][] quadCells = {
        {new PointF(0, 0), new PointF(50, 0), new PointF(50, 50), new PointF(0, 50)},
        {new PointF(50, 0), new PointF(100, 0), new PointF(100, 50), new PointF(50, 50)},
        {new PointF(0, 50), new PointF(50, 50), new PointF(50, 100), new PointF(0, 100)},
        {new PointF(50, 50), new PointF(100, 50), new PointF(100, 100), new PointF(50, 100)},
    };

    /**
     * Corners here run top-left, top-right, bottom-left, bottom-right, while the other layouts go
     * round the cell: top-left, top-right, bottom-right, bottom-left.
     */
    private static PointF[][] fullCell = {
        {new PointF(0, 0), new PointF(100, 0), new PointF(0, 100), new PointF(100, 100)}
    };

    private static PointF[][] verticalHalves = {
        {new PointF(0, 0), new PointF(50, 0), new PointF(50, 100), new PointF(0, 100)},
        {new PointF(50, 0), new PointF(100, 0), new PointF(100, 100), new PointF(50, 100)}
    };

    private static PointF[][] horizontalHalves = {
        {new PointF(0, 0), new PointF(100, 0), new PointF(100, 50), new PointF(0, 50)},
        {new PointF(0, 50), new PointF(100, 50), new PointF(100, 100), new PointF(0, 100)}
    };

    /**
     * The boundaries at 33.3 and 66.6 leave the last column 33.4 wide, since it ends at 100.
     */
    private static PointF[][] columnThirds = {
        {new PointF(0, 0), new PointF(33.3f, 0), new PointF(33.3f, 100), new PointF(0, 100)},
        {new PointF(33.3f, 0), new PointF(66.6f, 0), new PointF(66.6f, 100), new PointF(33.3f, 100)},
        {new PointF(66.6f, 0), new PointF(100, 0), new PointF(100, 100), new PointF(66.6f, 100)},
    };

    private static PointF[][] rowThirds = {
        {new PointF(0, 0), new PointF(100, 0), new PointF(100, 33.3f), new PointF(0, 33.3f)},
        {new PointF(0, 33.3f), new PointF(100, 33.3f), new PointF(100, 66.6f), new PointF(0, 66.6f)},
        {new PointF(0, 66.6f), new PointF(100, 66.6f), new PointF(100, 100), new PointF(0, 100)},
    };

    /**
     * Nine cells, row by row from the top-left, using the same 33.3 and 66.6 boundaries as the
     * thirds layouts.
     */
    private static PointF[][] ninthGrid = {
            {new PointF(0, 0), new PointF(33.3f, 0), new PointF(33.3f, 33.3f), new PointF(0, 33.3f)},
            {new PointF(33.3f, 0), new PointF(66.6f, 0), new PointF(66.6f, 33.3f), new PointF(33.3f, 33.3f)},
            {new PointF(66.6f, 0), new PointF(100f, 0), new PointF(100f, 33.3f), new PointF(66.6f, 33.3f)},
            {new PointF(0, 33.3f), new PointF(33.3f, 33.3f), new PointF(33.3f, 66.6f), new PointF(0, 66.6f)},
            {new PointF(33.3f, 33.3f), new PointF(66.6f, 33.3f), new PointF(66.6f, 66.6f), new PointF(33.3f, 66.6f)},
            {new PointF(66.6f, 33.3f), new PointF(100, 33.3f), new PointF(100, 66.6f), new PointF(66.6f, 66.6f)},
            {new PointF(0, 66.6f), new PointF(33.3f, 66.6f), new PointF(33.3f, 100), new PointF(0, 100)},
            {new PointF(33.3f, 66.6f), new PointF(66.6f, 66.6f), new PointF(66.6f, 100), new PointF(33.3f, 100)},
            {new PointF(66.6f, 66.6f), new PointF(100, 66.6f), new PointF(100, 100), new PointF(66.6f, 100)},
    };

    /**
     * Create instance of required templates.
     */
    public GridTemplates() {
        // The first three templates use the single-cell fullCell array and differ only in icon and
        // numbers.
        templates.add(new GridTemplate(R.drawable.ic_ratio34, 3, 4, 3, 4, fullCell));
        templates.add(new GridTemplate(R.drawable.ic_ratio11, 1, 1, 1, 1, fullCell));
        templates.add(new GridTemplate(R.drawable.ic_ratio45, 4, 5, 4, 5, fullCell));
        templates.add(new GridTemplate(R.drawable.grid_1, 1, 1, 1, 1, quadCells));
        templates.add(new GridTemplate(R.drawable.grid_2, 1, 1, 1, 1, ninthGrid));
        // The same quadCells array is passed here and for grid_1 above.
        templates.add(new GridTemplate(R.drawable.grid_3, 4, 5, 4, 5, quadCells));
        templates.add(new GridTemplate(R.drawable.grid_4, 1, 1, 3, 1, columnThirds));
        templates.add(new GridTemplate(R.drawable.grid_5, 1, 1, 1, 3, rowThirds));
        templates.add(new GridTemplate(R.drawable.grid_6, 3, 4, 3, 2, verticalHalves));
        templates.add(new GridTemplate(R.drawable.grid_7, 1, 1, 1, 2, horizontalHalves));
    }

    /**
     * Lazy instantiation of the grid templates.
     */
    private static class InstanceHolder {
        /**
         * Created the first time getInstance runs, since the holder class is only initialised
         * then; JVM class initialisation runs once, even under concurrent calls.
         */
        public static GridTemplates INSTANCE = new GridTemplates();
    }

    /**
     * Singleton access to the instance.
     * @return instance of the class
     */
    public static GridTemplates getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Get template with provided index.
     * @param index int
     * @return template
     */
    public GridTemplate getTemplate(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return templates.get(index);
    }

    /**
     * Get number of all templates.
     * @return int
     */
    public int getCount() {
        return templates.size();
    }

    /**
     * Get cell count of provided template.
     * @param index of the template
     * @return int
     */
    public int getCellCount(int index) {
        // Throws for a bad index just as getTemplate does, since it uses the same list lookup.
        return templates.get(index).getCells().length;
    }
}
