/*
 * Holds one collage layout as the template table gives it: an icon, a width:height pair for the
 * frame, and the cell shapes. The constructor stores its arguments and the getters hand them back
 * unchanged.
 */
package com.ixvovia.photogrid.data;

import android.graphics.PointF;

/**
 * One collage layout: its icon, the frame's aspect ratio, and its cells, each given by four
 * corners in percent of the frame.
 */
public class GridTemplate {
    private final int iconResId;
    private final int ratioWidth;
    private final int ratioHeight;
    /**
     * Each inner array is one cell's four corners, in percent of the frame. getCells returns this
     * array itself, so a change made through it changes the template.
     */
    private final PointF[][] cells;

    /**
     * The second ratio pair is taken as the template table gives it; nothing reads it.
     */
    public GridTemplate(int iconResId, int ratioWidth, int ratioHeight, int layoutWidth, int layoutHeight, PointF[][] cells) {
        this.iconResId = iconResId;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.cells = cells;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public PointF[][] getCells() {
        return cells;
    }
}
