/*
 * Turns a row tap into an item click carrying the row's adapter position, which can be
 * RecyclerView.NO_POSITION while the adapter has pending updates.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
	final ItemClickSupport itemClickSupport;

	ItemViewClickListener(ItemClickSupport itemClickSupport) {
		this.itemClickSupport = itemClickSupport;
	}

	@Override
	public void onClick(View view) {
		if (itemClickSupport.itemClickListener != null) {
			RecyclerView.ViewHolder holder = itemClickSupport.recyclerView.getChildViewHolder(view);
			itemClickSupport.itemClickListener.onItemClick(itemClickSupport.recyclerView, holder.getAdapterPosition(), view);
		}
	}
}
