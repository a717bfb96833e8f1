/*
 * Base state for a selectable list item: a title, an enabled flag that starts true, and a click
 * listener. The listener field is protected, so subclasses can assign it directly.
 */
package com.dorderio.cameraselfie.photofilter.session;

import android.widget.AdapterView;

public class ItemSelectionState{
    private String title;
    private boolean enabled = true;
    protected AdapterView.OnItemClickListener itemClickListener;
    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public boolean isEnabled(){
        return enabled;
    }
    public AdapterView.OnItemClickListener getItemClickListener(){
        return itemClickListener;
    }
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
