/*
 * Holds one flag for a screen's ad slot. start sets it, stop clears it and isStarted reports it.
 * The lifecycle hooks, init, reloadAd and refreshView are empty, so calling them in any order
 * changes nothing.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Per-screen ad controller. No ad network is available to this build, so no ad is loaded or
 * shown; it only follows the screen's lifecycle.
 */
public class ActivityTracker {
   final Context context;
   /**
    * This flag is false until start is called, and stop resets it. No other method here reads or
    * writes it.
    */
   private boolean started;

   public ActivityTracker(Activity activity) {
      this.context = activity;
   }

   public void init() {
   }

   public boolean isStarted() {
      return this.started;
   }

   public void start() {
      this.started = true;
   }

   public void stop() {
      this.started = false;
   }

   public void resume() {
   }

   public void pause() {
   }

   public void onResume() {
   }

   public void onPause() {
   }

   void reloadAd() {
   }

   void refreshView() {
   }
}
