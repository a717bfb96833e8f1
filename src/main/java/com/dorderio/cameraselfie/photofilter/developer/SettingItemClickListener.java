/*
 * Row-tap handler for the developer console. Only row 0 acts, starting the GPU render test; taps
 * on other rows do nothing.
 */
package com.dorderio.cameraselfie.photofilter.developer;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener{
    final DeveloperConsoleActivity activity;

    SettingItemClickListener(DeveloperConsoleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
        switch(position){
            case 0:
                this.activity.runGpuRenderTest();
                break;
        }
    }
}
