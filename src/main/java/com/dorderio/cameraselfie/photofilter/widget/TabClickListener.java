/*
 * Handles taps on StickerTabPageIndicator tabs by moving the bound pager to the tapped tab's page.
 * If that page was already current, it reports a reselect.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final StickerTabPageIndicator indicator;

    TabClickListener(StickerTabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        final StickerTabPageIndicator.TabView tabView = (StickerTabPageIndicator.TabView) view;
        // Read before switching, so that a repeated tap can be told apart from a page change.
        final int oldSelected = this.indicator.viewPager.getCurrentItem();
        final int toSelect = tabView.getTabIndex();
        this.indicator.viewPager.setCurrentItem(toSelect);
        if (oldSelected == toSelect && this.indicator.reselectedListener != null) {
            this.indicator.reselectedListener.onTabReselected(toSelect);
        }
    }
}
