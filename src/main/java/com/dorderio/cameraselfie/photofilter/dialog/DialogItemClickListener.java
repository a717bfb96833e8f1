/*
 * Forwards a tap on a DateFormatDialog list row to the dialog's listener, passing the dialog and
 * the row position; with no listener the tap does nothing.
 */
package com.dorderio.cameraselfie.photofilter.dialog;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final DateFormatDialog owner;

    DialogItemClickListener(DateFormatDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.owner.listener != null) {
            this.owner.listener.onClick(this.owner, position);
        }
    }
}
