/*
 * A marker type that adds nothing to ViewPager's page-change callbacks.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
