/*
 * Adds one boolean flag to NamedItemConfig.
 */
package com.dorderio.cameraselfie.photofilter.session;

public class ToggleOptions extends NamedItemConfig{
    private boolean flag;

    public boolean isFlag(){
        return flag;
    }

    public void setFlag(boolean flag){
        this.flag = flag;
    }
}
