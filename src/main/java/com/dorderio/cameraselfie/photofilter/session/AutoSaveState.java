/*
 * Holds the auto-save bookkeeping of a photo session: two save-time counters, an animate-stage
 * flag, two item-changed flags and the auto-save file URI. saveState writes them into an activity
 * state Bundle, and restoreState reads back whatever keys it finds there. PhotoSession calls both
 * with the same Bundle it uses for its own keys, so these key names must not clash with
 * PhotoSession's.
 */
package com.dorderio.cameraselfie.photofilter.session;

import android.net.Uri;
import android.os.Bundle;

public class AutoSaveState{
    private int saveTime;
    private int totalSaveTime;
    /**
     * Starts true; restoreState changes it only if the Bundle holds an AnimateStage entry.
     */
    private boolean animateStage = true;
    private boolean itemChangedSinceLastSave;
    private boolean itemChanged;
    private Uri autoSavePath;

    public int getSaveTime(){
        return saveTime;
    }

    public void setSaveTime(int saveTime){
        this.saveTime = saveTime;
    }

    public int getTotalSaveTime(){
        return totalSaveTime;
    }

    public void setTotalSaveTime(int totalSaveTime){
        this.totalSaveTime = totalSaveTime;
    }

    public boolean isAnimateStage(){
        return animateStage;
    }

    public void setAnimateStage(boolean animateStage){
        this.animateStage = animateStage;
    }

    public boolean isItemChangedSinceLastSave(){
        return itemChangedSinceLastSave;
    }

    public void setItemChangedSinceLastSave(boolean itemChangedSinceLastSave){
        this.itemChangedSinceLastSave = itemChangedSinceLastSave;
    }

    public Uri getAutoSavePath(){
        return autoSavePath;
    }

    public void setAutoSavePath(Uri autoSavePath){
        this.autoSavePath = autoSavePath;
    }

    public boolean isItemChanged(){
        return itemChanged;
    }

    public void setItemChanged(boolean itemChanged){
        this.itemChanged = itemChanged;
    }

    /**
     * A null Bundle is ignored. The keys written here must match the ones restoreState looks up,
     * letter case included.
     */
    public void saveState(Bundle outState){
        if(outState != null){
            outState.putInt("TotalSaveTime", totalSaveTime);
            outState.putInt("SaveTime", saveTime);
            outState.putBoolean("AnimateStage", animateStage);
            outState.putBoolean("itemChangedSinceLastSave", itemChangedSinceLastSave);
            // Uri is Parcelable, so a null path is stored as a null entry and comes back null.
            outState.putParcelable("AutoSavePath", autoSavePath);
            outState.putBoolean("itemChanged", itemChanged);
        }
    }

    /**
     * Each field is overwritten only when its key is present, so a Bundle missing a key keeps the
     * current value, such as the default true for animateStage. A null Bundle changes nothing.
     */
    public void restoreState(Bundle savedInstanceState){
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("TotalSaveTime")){
                // The fallback 0 is never used, because containsKey was checked first.
                totalSaveTime = savedInstanceState.getInt("TotalSaveTime", 0);
            }
            if(savedInstanceState.containsKey("SaveTime")){
                saveTime = savedInstanceState.getInt("SaveTime", 0);
            }
            if(savedInstanceState.containsKey("AnimateStage")){
                animateStage = savedInstanceState.getBoolean("AnimateStage");
            }
            if(savedInstanceState.containsKey("itemChangedSinceLastSave")){
                itemChangedSinceLastSave = savedInstanceState.getBoolean("itemChangedSinceLastSave");
            }
            if(savedInstanceState.containsKey("AutoSavePath")){
                autoSavePath = savedInstanceState.getParcelable("AutoSavePath");
            }
            if(savedInstanceState.containsKey("itemChanged")){
                itemChanged = savedInstanceState.getBoolean("itemChanged");
            }
        }
    }
}
