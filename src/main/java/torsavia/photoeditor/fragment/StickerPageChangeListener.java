/*
 * Records the sticker tab the user selects, so StickerFragment reopens on it, and reports the
 * chosen tab to analytics; the scroll callbacks are empty.
 */
package torsavia.photoeditor.fragment;

import android.support.v4.view.ViewPager;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    final StickerFragment fragment;

    StickerPageChangeListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored for every page, but only positions 0, 1 and 2 send an event,
        // labelled Face, Emoji and Typo; any other position is saved without being tracked.
        PreferenceStore.setDefaultStickerPager(SelfieApplication.getAppContext(), position);

        if (position == 0) {// Face
            AnalyticsTracker.trackEvent(fragment.getContext(), "StickerTab", "Face", "");
        } else if (position == 1) {// Emoji
            AnalyticsTracker.trackEvent(fragment.getContext(), "StickerTab", "Emoji", "");
        } else if (position == 2) {// Typo
            AnalyticsTracker.trackEvent(fragment.getContext(), "StickerTab", "Typo", "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
