/*
 * Combines a horizontal filter list with an intensity ("alpha") seek bar and a close button. Each
 * filter has its own intensity of 0..10, kept in a map keyed by filter name. The map is loaded
 * from PreferenceStore and written back on every change through applyAlpha. Selecting a filter by
 * tap (selectFilter) or from code (setFilterType) updates the adapter highlight and calls
 * updateAlphaUi. That method shows the bar for the new filter's stored value, or hides it for
 * filter 0. Seek, click and close events come from the separate listener classes, which read the
 * package-private members.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.filter.adapter.FilterAdapter;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.ixvovia.photogrid.ui.ItemClickSupport;
import com.ixvovia.filter.core.FilterFactory;
import com.ixvovia.filter.core.FilterItem;

import java.util.HashMap;

public class FiltersAdjustLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private SeekBar alphaSeekBar;
    private LinearLayout alphaLayout;
    private TextView alphaText;

    private FilterFactory filterSource;
    private FilterAdapter adapter;
    private int filterType;
    FiltersAdjustListener listener;

    /**
     * The map must hold an entry for every filter name, including filter 0. updateAlphaUi unboxes
     * the looked-up value and would throw on a missing key.
     */
    private HashMap<String, Float> filterAlphas = null;

    public FiltersAdjustLayout(Context context) {
        super(context);
        initView();
    }

    public FiltersAdjustLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FiltersAdjustLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Field initializers run before the constructor body, so this is already set when initView
     * attaches it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new FiltersSeekListener(this);

    /**
     * Saves the progress under the current filter's name, so 7 becomes 7.0f. It then persists the
     * whole map before notifying the listener.
     */
    final void applyAlpha(int progress) {
        String key = filterSource.getFilterName(filterType);
        filterAlphas.put(key, progress * 1.0f);
        PreferenceStore.setFilterAlphas(getContext(), filterAlphas);
        if (listener != null) {
            listener.onAlphaChanged(progress);
        }
    }

    public void initView() {

        filterAlphas = (HashMap<String, Float>) PreferenceStore.getFilterAlphas(getContext());
        // Names are looked up by filterType, so this factory's indices must match the adapter
        // positions built in setupRecycler.
        filterSource = new FilterFactory(getContext());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.filter_adjust, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        alphaSeekBar = (SeekBar) view.findViewById(R.id.filter_alpha_seekbar);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Eleven steps of 10%.
        alphaSeekBar.setMax(10);
        alphaText = (TextView) view.findViewById(R.id.filter_alpha_textview);
        alphaLayout = (LinearLayout) view.findViewById(R.id.filter_alpha_layout);

        // updateAlphaUi needs filterAlphas and the alpha views found above, so it must come after
        // them.
        setupRecycler();
        updateAlphaUi();

        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new FiltersCloseListener(this));
    }


    public void setupRecycler() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            FilterFactory factory = new FilterFactory(
                    getContext());
            adapter = new FilterAdapter(getContext(),
                    factory.getFilterItems());
            adapter.setFilterType(filterType);
            recyclerView.setAdapter(adapter);
            ItemClickSupport.get(recyclerView).setOnItemClickListener(new FiltersItemClickListener(this));
        }
        recyclerView.smoothScrollToPosition(filterType);
    }

    private void updateAlphaUi() {
        // Filter 0 has no intensity control. INVISIBLE keeps the row's space so the layout does
        // not shift.
        boolean isNoEffectFilter = filterType == 0;
        if (isNoEffectFilter) {
            if (alphaLayout.getVisibility() == VISIBLE) {
                alphaLayout.setVisibility(INVISIBLE);
            }
        } else {
            // isShown is also false when an ancestor is hidden, so this may set VISIBLE on a row
            // that already is.
            if (!alphaLayout.isShown()) {
                alphaLayout.setVisibility(VISIBLE);
            }

            // A programmatic setProgress reports fromUser false, so FiltersSeekListener does not
            // save it again.
            alphaSeekBar.setProgress(filterAlphas.get(filterSource.getFilterName(filterType)).intValue());
        }
        // The label is refreshed even while the row is hidden.
        updateAlphaText(filterAlphas.get(filterSource.getFilterName(filterType)).intValue());
    }

    final void updateAlphaText(int progress) {
        // Converts 0..10 steps to a percentage, so 5 gives 5 / 10 * 100 = 50 and the label reads
        // "50%".
        int percent = (int) (progress * 1.0f / 10 * 100);
        alphaText.setText(percent + "%");
    }

    /**
     * Changes the selection from code without calling onFilterSelected. It scrolls the same way as
     * FilterListLayout and always refreshes the alpha row.
     */
    public void setFilterType(int filterType) {
        if (this.filterType != filterType) {
            this.filterType = filterType;
            if (adapter != null) {
                adapter.setFilterType(filterType);
                if (this.filterType > 2) {
                    recyclerView.scrollToPosition(this.filterType - 2);
                }
            }
            updateAlphaUi();
        }
    }

    /**
     * Same bounds, duplicate and scroll-nudge rules as FilterListLayout.selectFilter. The listener
     * is notified before the alpha row switches to the new filter.
     */
    final void selectFilter(int position) {
        if (!(position < 0 || position > adapter.getItemCount() - 1)
                && this.filterType != position) {
            this.filterType = position;
            adapter.setFilterType(filterType);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            int last = manager.findLastVisibleItemPosition();
            if (first + 1 == position || first == position) {
                if (position >= 1) {
                    recyclerView.smoothScrollToPosition(position - 1);
                }
            } else if (last - 1 == position || last == position) {
                if (last < adapter.getItemCount() - 1) {
                    recyclerView.smoothScrollToPosition(position + 1);
                }
            }

            if (listener != null) {
                listener.onFilterSelected(adapter.getItem(position));
            }
            updateAlphaUi();
        }
    }

    public void setFilterListener(FiltersAdjustListener listener) {
        this.listener = listener;
    }

    /**
     * Consumes touches not handled by children so they do not reach views behind the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public interface FiltersAdjustListener {

        void onFilterSelected(FilterItem item);

        void onAlphaChanged(int progress);

        /**
         * Returning true makes item taps do nothing.
         */
        boolean shouldIntercept();

        void onCloseClicked();

    }
}
