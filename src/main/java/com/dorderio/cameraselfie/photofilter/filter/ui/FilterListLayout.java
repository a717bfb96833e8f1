/*
 * Shows the available filters in a horizontal RecyclerView, with items from FilterFactory, and
 * tracks the selected one by adapter position in filterType. A tap goes through
 * FilterItemClickListener to selectFilter. That method highlights the item, may nudge the scroll
 * so a neighbour is visible, and reports the FilterItem to the FilterListener. setFilterType
 * changes the selection from code without notifying the listener.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.filter.adapter.FilterAdapter;
import com.ixvovia.photogrid.ui.ItemClickSupport;
import com.ixvovia.filter.core.FilterFactory;
import com.ixvovia.filter.core.FilterItem;

public class FilterListLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    /**
     * Adapter position of the selected filter. It starts at 0, so the first item is selected and
     * scrolled to when the view is built.
     */
    private int filterType;

    FilterListener listener;

    public FilterListLayout(Context context) {
        super(context);
        initView();
    }

    public FilterListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterListLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_layout_fiter_list, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.filter_list_view);
        setupRecycler();
    }

    /**
     * Builds the adapter and click support only once. Later calls just scroll to the current
     * selection.
     */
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
            ItemClickSupport.get(recyclerView).setOnItemClickListener(new FilterItemClickListener(this));
        }
        recyclerView.smoothScrollToPosition(filterType);
    }

    /**
     * No listener callback here. For values above 2 the list jumps without animation to filterType
     * - 2, so 5 jumps to 3. Values 0 to 2 do not scroll.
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
        }
    }

    /**
     * Positions outside 0..itemCount-1 and re-taps of the current filter are ignored, so the
     * listener is not notified twice for the same choice.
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
            // If the tapped item is the first or second visible one, the list scrolls back one
            // item. For example, first=4 and tapping 4 scrolls to 3. Position 0 is skipped so -1
            // is never used.
            if (first + 1 == position || first == position) {
                if (position >= 1) {
                    recyclerView.smoothScrollToPosition(position - 1);
                }
            } else if (last - 1 == position || last == position) {
                if (last < adapter.getItemCount() - 1) {
                    recyclerView.smoothScrollToPosition(position + 1);
                }
            }

            // The adapter is updated before the listener runs, so the listener sees the new
            // highlight.
            if (listener != null) {
                listener.onFilterSelected(adapter.getItem(position));
            }
        }
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * shouldIntercept lets the host block item taps, for example while it is busy.
     */
    public interface FilterListener {

        void onFilterSelected(FilterItem item);

        boolean shouldIntercept();

    }

}  // end class
