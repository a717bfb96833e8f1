/*
 * Turns a row long press into an item long click carrying the row's adapter position. It returns
 * the item listener's answer on whether the press was consumed, or false when no listener is set.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemViewLongClickListener implements View.OnLongClickListener {
	final ItemClickSupport itemClickSupport;

	ItemViewLongClickListener(ItemClickSupport itemClickSupport) {
		this.itemClickSupport = itemClickSupport;
	}

	@Override
	public boolean onLongClick(View view) {
		if (this.itemClickSupport.itemLongClickListener != null) {
			RecyclerView.ViewHolder holder = this.itemClickSupport.recyclerView.getChildViewHolder(view);
			return this.itemClickSupport.itemLongClickListener.onItemLongClick(this.itemClickSupport.recyclerView, holder.getAdapterPosition(), view);
		}

		return false;
	}
}
