/*
 * Saves and displays the intensity while the user drags the alpha bar, and once more on release.
 */
package com.dorderio.cameraselfie.photofilter.filter.ui;

import android.widget.SeekBar;

class FiltersSeekListener implements SeekBar.OnSeekBarChangeListener {

    final FiltersAdjustLayout layout;

    FiltersSeekListener(FiltersAdjustLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Skips programmatic changes, such as updateAlphaUi loading a stored value, so loading
        // never writes preferences.
        if (fromUser) {
            layout.applyAlpha(seekBar.getProgress());
            layout.updateAlphaText(seekBar.getProgress());
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Re-applies the final value on release, so the store and the listener get it again even
        // if the last drag step already sent it.
        layout.applyAlpha(seekBar.getProgress());
        layout.updateAlphaText(seekBar.getProgress());
    }
} // end class
