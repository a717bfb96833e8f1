/*
 * Installs ItemClickSupport's shared click and long-click handlers on each row as it attaches, but
 * only for the kinds whose item listener is already set; rows attached earlier are not updated.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
	final ItemClickSupport itemClickSupport;

	ItemAttachListener(ItemClickSupport itemClickSupport) {
		this.itemClickSupport = itemClickSupport;
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {
		if (itemClickSupport.itemClickListener != null) {
			view.setOnClickListener(itemClickSupport.clickListener);
		}

		if (itemClickSupport.itemLongClickListener != null) {
			view.setOnLongClickListener(itemClickSupport.longClickListener);
		}
	}

	@Override
	public void onChildViewDetachedFromWindow(View view) {

	}
}
