/*
 * Wraps one loaded native ad: its icon bitmap, the view showing it, its load time and the
 * AdRequest behind it. NativeAdManager reads the load time to drop ads older than 50 minutes and
 * calls destroy on them. destroy detaches the view, releases the request and recycles the icon.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdHolder {
   private Bitmap icon;
   private View adView;
   /**
    * Stays 0 unless setLoadTime is called, and a zero load time makes the manager treat the ad as
    * stale.
    */
   private long loadTime;
   private AdRequest owner;

   public NativeAdHolder(AdRequest owner) {
      this.owner = owner;
   }

   public Bitmap getIcon() {
      return this.icon;
   }

   public void setIcon(Bitmap icon) {
      this.icon = icon;
   }

   public void setAdView(View adView) {
      // The previous view is detached first, so the owner gets onViewDetached before the new view
      // is stored.
      this.detachView();
      this.adView = adView;
   }

   public long getLoadTime() {
      return this.loadTime;
   }

   public void setLoadTime(long loadTime) {
      this.loadTime = loadTime;
   }

   private void detachView() {
      if(this.adView != null) {
         ViewGroup parent = (ViewGroup)this.adView.getParent();
         if(parent != null) {
            // Removes every child of the parent, not only the ad view.
            parent.removeAllViews();
         }

         if(this.owner != null) {
            this.owner.onViewDetached();
         }

         this.adView = null;
      }

   }

   public void destroy() {
      this.detachView();
      if(this.owner != null) {
         this.owner.release();
      }

      if(this.icon != null && !this.icon.isRecycled()) {
         this.icon.recycle();
         this.icon = null;
      }

   }
}
