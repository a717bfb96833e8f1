/*
 * Supplies a page count and per-page icon resource IDs to tab indicators.
 */
package com.dorderio.cameraselfie.photofilter.widget;

public interface IconPagerAdapter {
    int getCount();

    int getPageIconResId(int index);
}
