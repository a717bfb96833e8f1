/*
 * Extends ItemSelectionState with a name, a count, a visibility flag that starts true, and a
 * selected flag.
 */
package com.dorderio.cameraselfie.photofilter.session;

public class NamedItemConfig extends ItemSelectionState{
    private String name;
    private int count;
    private boolean visible = true;
    private boolean selected;

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getCount(){
        return count;
    }

    public void setCount(int count){
        this.count = count;
    }

    public boolean isVisible(){
        return visible;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }
}
