package com.ixvovia.filter.core;

/**
 * A model bean of filter.
 */
public class FilterItem {


    /**
     * The name of filter.
     * The index of filter.
     */
    private String name;
    private int index;

    /**
     * Thumbnail picture of filter.
     * Color of filter thumbnail.
     */
    private int thumbnail;
    /**
     * Packed ARGB int, as produced by Color.parseColor in FilterFactory.getFilterItems.
     */
    private int color;


    /**
     * Gets filter name.
     *
     * @return filter name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets filter name.
     *
     * @param name the filter name to set.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets filter index.
     *
     * @return filter index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets filter index
     *
     * @param index the filter index to set
     */
    public void setIndex(final int index) {
        this.index = index;
    }


    public int getThumbnail() {
        return thumbnail;
    }


    public void setThumbnail(final int thumbnail) {
        this.thumbnail = thumbnail;
    }


    /**
     * Returns the stored int as set; no conversion or validation is done here.
     */
    public int getColor() {
        return color;
    }


    public void setColor(final int color) {
        this.color = color;
    }
}
