/*
 * Treats a tapped row's position as a template type: it selects that type in the layout first,
 * then reports it to the selection listener if one is set.
 */
package com.ixvovia.photogrid.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TemplateItemClickListener implements ItemClickSupport.OnItemClickListener {
	final GridTemplatesLayout layout;

	TemplateItemClickListener(GridTemplatesLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onItemClick(RecyclerView parent, int position, View view) {
		layout.setTemplateType(position);
		if (layout.listener != null) {
			layout.listener.onTemplateSelected(position);
		}
	}
}
