/*
 * A horizontally scrolling strip of icon tabs kept in step with a ViewPager. setViewPager
 * registers this indicator as the pager's page change listener and builds one TabView per adapter
 * page through populateTabs. Page selections come back through onPageSelected into setCurrentItem,
 * which marks the matching tab and posts a scroll to it, and taps on tabs go through the shared
 * TabClickListener to the pager. onMeasure sets maxTabWidth, which each TabView reads to cap its
 * own width. setViewPager must be called before setCurrentItem or populateTabs.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderio.cameraselfie.photofilter.R;

public class StickerTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * One listener is shared by every tab; it reads the page index from the clicked TabView.
     */
    private final OnClickListener tabClickListener = new TabClickListener(this);
    private final TabContainerLayout tabContainer;
    /**
     * The most recently posted scroll task, kept so it can be cancelled when it is replaced or on
     * detach and posted again on attach.
     */
    Runnable scrollToTabRunnable;
    /**
     * Outside listener that receives the page events this indicator forwards, because the
     * indicator itself takes the pager's listener slot.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;
    OnTabReselectedListener reselectedListener;
    /**
     * Width cap read by TabView.onMeasure; -1 turns the cap off.
     */
    private int maxTabWidth;
    /**
     * Remembered selection, reused when tabs are rebuilt or the view is re-measured at a new
     * width.
     */
    private int selectedIndex;

    public StickerTabPageIndicator(Context context) {
        this(context, null);
    }

    public StickerTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabContainerLayout(context, R.attr.vpiStickerTabPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the tab container is stretched to fill the viewport.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // Tabs are capped at 40% of the width when there are three or more and at half when there
        // are two; e.g. a 1000px spec gives 400px for three tabs and 500px for two. One tab, or an
        // unspecified width mode, means no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // Width before this pass, compared afterwards to detect a resize.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }

    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        // Cancels any pending scroll before posting the new one, so only the latest selection is
        // scrolled to once the current call has returned.
        if (null != scrollToTabRunnable) {
            removeCallbacks(scrollToTabRunnable);
        }
        scrollToTabRunnable = new ScrollToTabRunnable(this, tabView);
        post(scrollToTabRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the scroll that onDetachedFromWindow removed.
        if (null != scrollToTabRunnable) {
            post(scrollToTabRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != scrollToTabRunnable) {
            removeCallbacks(scrollToTabRunnable);
        }
    }

    /**
     * Builds a focusable tab that stores its page index for TabClickListener; an icon ID of 0
     * leaves the icon unset.
     */
    private void addTab(int index, int contentNumber, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);

        if (iconResId != 0) {
            tabView.setIconResource(iconResId);
        }
        tabView.setTabGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        // WRAP_CONTENT width lets TabView.onMeasure apply the maxTabWidth cap.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the tabs are not rebuilt.
        if (viewPager != view) {
            if (viewPager != null) {
                // Clear us from the old pager.
                viewPager.setOnPageChangeListener(null);
            }
            // A pager without an adapter is rejected before this indicator binds to it, but by
            // then the old pager has already been unhooked.
            final PagerAdapter adapter = view.getAdapter();

            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            viewPager = view;
            // This replaces the pager's single page change listener, so other code must listen
            // through this indicator's setOnPageChangeListener.
            view.setOnPageChangeListener(this);

            populateTabs();
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        selectedIndex = item;
        // Changing the pager's page can call onPageSelected, which enters this method again with
        // the same index.
        viewPager.setCurrentItem(item);

        final int numberOfChildren = tabContainer.getChildCount();
        // Only the tab at item is selected and scrolled to; an out-of-range item leaves every tab
        // unselected.
        for (int i = 0; i < numberOfChildren; i++) {
            final View childTab = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            childTab.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Needs a bound pager. Rebuilds every tab from scratch; null titles become empty strings, and
     * pages get icons only when the adapter implements IconPagerAdapter.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();
        final IconPagerAdapter iconAdapter = (adapter instanceof IconPagerAdapter) ? (IconPagerAdapter) adapter : null;
        final int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = "";
            }
            int iconResId = iconAdapter != null ? iconAdapter.getPageIconResId(i) : 0;
            addTab(i, adapterCount, title, iconResId);
        }
        // Clamps the selection when the adapter has shrunk; e.g. selectedIndex 5 with 3 pages
        // becomes 2, and with 0 pages it becomes -1.
        if (selectedIndex >= adapterCount) {
            selectedIndex = adapterCount - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void onPageScrolled(int pageIndex, float pageOffset, int offsetInPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(pageIndex, pageOffset, offsetInPixels);
        }
    }

    /**
     * Updates the tab selection before forwarding to the outside listener.
     */
    @Override
    public void onPageSelected(int pageIndex) {
        setCurrentItem(pageIndex);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(pageIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Tab inflated from sticker_tab_layout, holding an icon inside an inner frame.
     */
    class TabView extends FrameLayout {
        private int tabIndex;
        private ImageView tabIcon;
        private FrameLayout tabFrame;

        public TabView(Context context) {
            super(context, null, R.attr.vpiStickerTabPageIndicatorStyle);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.sticker_tab_layout, this);
            tabIcon = (ImageView) findViewById(R.id.tab_icon);
            tabFrame = (FrameLayout) findViewById(R.id.tab_layout);
        }

        /**
         * Measures normally, then measures again at exactly maxTabWidth if the natural width is
         * larger; e.g. a 600px tab with a 400px cap ends up 400px wide.
         */
        @Override
        public void onMeasure(final int origWidthMeasureSpec, final int origHeightMeasureSpec) {
            super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), origHeightMeasureSpec);
            }
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public void setIconResource(int id) {
            if (tabIcon != null) {
                tabIcon.setImageResource(id);
            }
        }

        /**
         * Places the inner frame within the tab; this requires the frame's layout params to be
         * FrameLayout params.
         */
        public void setTabGravity(int gravity) {
            LayoutParams params = (LayoutParams) tabFrame.getLayoutParams();
            params.gravity = gravity;
            tabFrame.setLayoutParams(params);
        }

    }

    /**
     * Notified when the tab that is already selected is tapped again.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}
