/*
 * Receives loaded native ads on the handler's thread. A message with what 0 and a NativeAdHolder
 * in obj adds the holder to the singleton manager's requested list, then announces it with a local
 * broadcast.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class AdHandler extends Handler {
   final NativeAdManager manager;

   AdHandler(NativeAdManager manager) {
      this.manager = manager;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         if(message.obj != null) {
            Log.d(NativeAdManager.class.getSimpleName(), "native ads icon load success");
            NativeAdManager.getInstance().addRequestedAd((NativeAdHolder)message.obj);
            // The context is the last one passed to NativeAdManager.getNativeAd; before any such
            // call, no broadcast is sent.
            if(this.manager.context != null) {
               Log.d(NativeAdManager.class.getSimpleName(), "send native ad loaded broadcast");
               LocalBroadcastManager.getInstance(this.manager.context).sendBroadcast(new Intent("com.northpark.facebook.nativead"));
            }
         }
      default:
      }
   }
}
