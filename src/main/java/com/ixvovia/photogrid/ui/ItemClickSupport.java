/*
 * Adds item click and long-click callbacks to a RecyclerView. Row views get shared View listeners
 * that look up the row's adapter position and forward it to the item listeners set here.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.R;

public class ItemClickSupport {
	final RecyclerView recyclerView;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;
	View.OnClickListener clickListener = new ItemViewClickListener(this);
	View.OnLongClickListener longClickListener = new ItemViewLongClickListener(this);
	private RecyclerView.OnChildAttachStateChangeListener attachListener = new ItemAttachListener(this);

	private ItemClickSupport(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		// Stored as a tag so get() finds this instance again instead of registering a second
		// attach listener.
		this.recyclerView.setTag(R.id.item_click_support, this);
		this.recyclerView.addOnChildAttachStateChangeListener(this.attachListener);
	}

	/**
	 * Reuses the instance tagged on the view, and creates and attaches one on first use.
	 */
	public static ItemClickSupport get(RecyclerView view) {
		ItemClickSupport holder = (ItemClickSupport) view.getTag(R.id.item_click_support);
		return holder == null ? new ItemClickSupport(view) : holder;
	}

	public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
		return this;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(RecyclerView recyclerView, int position, View view);
	}

	public interface OnItemClickListener {
		void onItemClick(RecyclerView recyclerView, int position, View view);
	}
}
