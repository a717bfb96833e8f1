/*
 * Forwards a tap on the close button to the layout's selection listener, and does nothing when no
 * listener is set.
 */
package com.ixvovia.photogrid.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final GridTemplatesLayout layout;

	CloseClickListener(GridTemplatesLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		if (layout.listener != null) {
			layout.listener.onCloseClicked();
		}
	}
}
