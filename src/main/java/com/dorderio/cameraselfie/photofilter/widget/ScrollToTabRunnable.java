/*
 * Works out the scroll that centres a tab from the laid-out positions of the tab and the
 * indicator, so it only gives the right result after layout.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.view.View;

/** Scrolls the tab row so that the selected tab sits in the middle. */
class ScrollToTabRunnable implements Runnable {
    private final StickerTabPageIndicator indicator;
    private final View tabView;

    ScrollToTabRunnable(StickerTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // A tab at 500 px, 100 px wide, in a 400 px indicator gives 500 - 150 = 350.
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        // Clears the indicator's field that holds this runnable once the scroll has started.
        indicator.scrollToTabRunnable = null;
    }
}
