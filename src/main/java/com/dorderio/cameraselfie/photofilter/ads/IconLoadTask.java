/*
 * Runnable that NativeAdManager.loadIconAsync runs on a new thread, holding the manager and the ad
 * holder.
 */
package com.dorderio.cameraselfie.photofilter.ads;

class IconLoadTask implements Runnable {
   final NativeAdHolder holder;
   final NativeAdManager manager;

   IconLoadTask(NativeAdManager manager, NativeAdHolder holder) {
      this.manager = manager;
      this.holder = holder;
   }

   @Override
   public void run() {
   }
}
