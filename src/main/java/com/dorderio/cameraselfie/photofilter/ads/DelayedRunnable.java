/*
 * Runnable that keeps a reference to the AdRequest it was created for.
 */
package com.dorderio.cameraselfie.photofilter.ads;

class DelayedRunnable implements Runnable {
   final AdRequest owner;

   DelayedRunnable(AdRequest owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
   }
}
