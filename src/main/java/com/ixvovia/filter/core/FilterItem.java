package com.ixvovia.filter.core;

/**
 * A model bean of filter.
 */
public class FilterItem {


    /**
     * The name of filter.
     * The type of filter: its index in FilterFactory's list.
     */
    private String name;
    private int filterType;

    /**
     * Thumbnail picture of filter: a drawable id.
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
     * Gets filter type.
     *
     * @return filter type
     */
    public int getFilterType() {
        return filterType;
    }

    /**
     * Sets filter type
     *
     * @param filterType the filter type to set
     */
    public void setFilterType(final int filterType) {
        this.filterType = filterType;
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
