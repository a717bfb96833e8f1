package com.ixvovia.photogrid.data;

/**
 * GridSpacing defines ratio based on set level.
 */
public class GridSpacing {

    /**
     * Returns appropriate ratio for set level.
     *
     * @param level int; 0 - none, 1 - small, 2 - medium, 3 - large
     * @return float
     */
    public static float getMarginRatio(int level) {
        float marginRatio = 0;
        // Any level outside 1 to 3, including negatives, gives 0; level 2 gives 0.05.
        switch (level) {
            case 1: marginRatio = 2.5f / 100; break;
            case 2: marginRatio = 5f / 100; break;
            case 3: marginRatio = 7.5f / 100; break;
        }
        return marginRatio;
    }

}
