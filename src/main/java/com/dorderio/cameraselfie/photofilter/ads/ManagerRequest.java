/*
 * Pairs a NativeAdManager with an AdRequest; both references are fixed at construction.
 */
package com.dorderio.cameraselfie.photofilter.ads;

class ManagerRequest {
   final NativeAdManager manager;
   final AdRequest owner;

   ManagerRequest(NativeAdManager manager, AdRequest owner) {
      this.manager = manager;
      this.owner = owner;
   }
}
