/*
 * Turns a tap on a filter list item into FilterListLayout.selectFilter, unless the listener vetoes
 * it.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvovia.photogrid.ui.ItemClickSupport;

class FilterItemClickListener implements ItemClickSupport.OnItemClickListener {

    final FilterListLayout layout;

    FilterItemClickListener(FilterListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        // With no listener the tap always selects. Otherwise shouldIntercept returning true makes
        // the tap do nothing.
        if (layout.listener == null || !layout.listener.shouldIntercept()) {
            layout.selectFilter(position);
        }
    }
}
