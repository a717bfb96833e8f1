/*
 * Click handler for the console's back image; each click sends the activity back to the settings
 * screen through returnToSettings.
 */
package com.dorderio.cameraselfie.photofilter.developer;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final DeveloperConsoleActivity activity;

    CloseClickListener(DeveloperConsoleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        this.activity.returnToSettings();
    }
}
