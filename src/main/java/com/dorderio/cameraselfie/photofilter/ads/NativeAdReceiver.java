/*
 * Broadcast receiver that, on any intent it receives, calls reloadAd and then refreshView on its
 * ActivityTracker, in that order.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NativeAdReceiver extends BroadcastReceiver {
   final ActivityTracker owner;

   NativeAdReceiver(ActivityTracker owner) {
      this.owner = owner;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      Log.d("Activity", "received native ad broadcast");
      this.owner.reloadAd();
      this.owner.refreshView();
   }
}
