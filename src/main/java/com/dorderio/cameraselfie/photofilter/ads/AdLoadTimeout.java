/*
 * Ad listener that arms a 15-second timer on the main looper with startTimeout and disarms it with
 * cancelTimeout.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AbstractAdListener;

public class AdLoadTimeout extends AbstractAdListener {
   private Handler timeoutHandler = new Handler(Looper.getMainLooper());
   private Runnable timeoutTask;

   public void startTimeout() {
      // Starting again replaces the stored task, so only the latest task can be cancelled.
      this.timeoutTask = new TimeoutRunnable(this);
      this.timeoutHandler.postDelayed(this.timeoutTask, 15000L);
   }

   public void cancelTimeout() {
      if(this.timeoutTask != null) {
         // Nulling the task makes a repeated cancel do nothing.
         this.timeoutHandler.removeCallbacks(this.timeoutTask);
         this.timeoutTask = null;
      }

   }
}
