/*
 * Stores the context and slot id passed to the constructor. prepare, release and onViewDetached
 * are empty, so they can be called in any order or repeated with no effect.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.content.Context;

/**
 * One native-ad load for a slot. No ad network is available to this build, so nothing is
 * requested and no holder is ever delivered.
 */
public class AdRequest {
   final Context context;
   final String slotId;

   public AdRequest(Context context, String slotId) {
      this.context = context;
      this.slotId = slotId;
   }

   public void prepare() {
   }

   public void release() {
   }

   public void onViewDetached() {
   }
}
