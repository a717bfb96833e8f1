package com.dorderio.cameraselfie.photofilter.ads;

import android.os.Handler;

import com.facebook.ads.f;

public class AdLoadTimeout extends f {
   private Handler timeoutHandler;
   private Runnable timeoutTask;

   public void startTimeout() {
      this.timeoutHandler.postDelayed(this.timeoutTask, 15000L);
   }

   public void cancelTimeout() {
      if(this.timeoutTask != null) {
         this.timeoutHandler.removeCallbacks(this.timeoutTask);
         this.timeoutTask = null;
      }

   }
}
