/*
 * Task that AdLoadTimeout posts to run after its 15-second delay.
 */
package com.dorderio.cameraselfie.photofilter.ads;

class TimeoutRunnable implements Runnable {
   final AdLoadTimeout owner;

   TimeoutRunnable(AdLoadTimeout owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }
}
