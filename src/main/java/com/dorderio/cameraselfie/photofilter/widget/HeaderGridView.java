/*
 * Each added header is wrapped in a full-width frame, and the caller's adapter is wrapped in
 * HeaderAdapter, which puts one row of cells per header before the real items. Grid positions
 * include these header cells, so a click position must have them subtracted before it is used with
 * the caller's adapter. Headers should be added before setAdapter: the wrapper reads the header
 * list on each call, but nothing here tells the grid that the count changed.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with full-width header rows above its items. Each header takes one row: its first cell
 * holds the header, stretched across the grid, and the row's other cells stay empty. Item
 * positions therefore start after getHeaderViewCount() * getNumColumns().
 */
public class HeaderGridView extends GridView {
    /**
     * Holds the wrapping frames, not the views passed in, in the order added; index i is the
     * header for header row i.
     */
    private final List<View> headers = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        // The frame measures at the grid's inner width whatever width the cell offers, keeping
        // only the spec's mode, so a header placed in the first cell spans every column.
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A 1080 px grid with 24 px padding on each side gives the header 1032 px.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
            }
        };
        row.addView(header);
        headers.add(row);
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the HeaderAdapter rather than the
        // adapter passed in.
        super.setAdapter(new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
        }

        private int headerCells() {
            // The floor of 1 keeps the count and the modulo arithmetic valid when getNumColumns
            // reports less than 1 before layout. With 2 headers and 3 columns this gives 6, so
            // item 0 sits at position 6.
            return headers.size() * Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Adds types beyond the wrapped adapter's range, and the filler cells use one of them.
            // Header cells use IGNORE_ITEM_VIEW_TYPE and are never recycled.
            return items.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // The first cell of each header row is marked ignore, so the grid never passes the
                // header frame to another position as convertView. The other cells share type n,
                // where n is the wrapped adapter's type count. With 3 columns, positions 0 and 3
                // are headers and positions 1, 2, 4 and 5 are fillers.
                return position % Math.max(1, getNumColumns()) == 0 ? IGNORE_ITEM_VIEW_TYPE : items.getViewTypeCount();
            }
            return items.getItemViewType(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows can be neither clicked nor selected.
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because header cells are disabled; the grid then asks isEnabled for
            // each position.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            if (position % columns == 0) {
                // Returns the same frame every time, so each header view appears in the grid only
                // once. Position 3 with 3 columns gives header 1.
                return headers.get(position / columns);
            }
            // Filler cells reuse a recycled view of their own type and are made invisible, so they
            // take space but draw nothing.
            View empty = convertView != null ? convertView : new View(parent.getContext());
            empty.setVisibility(INVISIBLE);
            // Copies the header's current height so the filler does not shrink the row; before the
            // header's first layout that height is 0.
            empty.setMinimumHeight(headers.get(position / columns).getHeight());
            return empty;
        }
    }
}
