/*
 * Process-wide pool of native ads. getNativeAd hands out the first fresh ad from the requested
 * list, else from the cache list, and removes it from the pool; when the requested list runs low
 * it calls loadAds, which issues poolSize requests. Each request reports through onRequestDone,
 * and onLoadStepDone clears the loading flag once poolSize reports have arrived. AdHandler adds
 * finished ads to the requested list and broadcasts, using the context saved by getNativeAd.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdManager {
   private static NativeAdManager instance;
   /**
    * Number of requests per batch and the initial capacity of both lists.
    */
   private static int poolSize = 2;
   private List<NativeAdHolder> cachedAds;
   private List<NativeAdHolder> requestedAds;
   private boolean loading;
   /**
    * Counts finished requests in the current batch and is reset to 0 when it reaches poolSize.
    */
   private int loadedCount;
   private Handler handler;
   /**
    * Set on each getNativeAd call and read by AdHandler to send the loaded-ad broadcast; null
    * until then.
    */
   Context context;

   private NativeAdManager() {
      this.cachedAds = new ArrayList(poolSize);
      this.requestedAds = new ArrayList(poolSize);
      this.loading = false;
      this.loadedCount = 0;
      this.handler = new AdHandler(this);
   }

   public static synchronized NativeAdManager getInstance() {
      if(instance == null) {
         instance = new NativeAdManager();
      }

      return instance;
   }

   public void addRequestedAd(NativeAdHolder holder) {
      if(this.requestedAds != null) {
         this.requestedAds.add(holder);
      }

   }

   public NativeAdHolder getNativeAd(Context context) {
      this.context = context;
      Log.d(NativeAdManager.class.getSimpleName(), "get NativeAd from new request ad list");
      NativeAdHolder holder = this.pollValidAd(this.requestedAds);
      Log.d(NativeAdManager.class.getSimpleName(), "new request ad list size:" + this.requestedAds.size());
      if(holder == null) {
         Log.d(NativeAdManager.class.getSimpleName(), "get NativeAd from cache ad list");
         holder = this.pollValidAd(this.cachedAds);
         Log.d(NativeAdManager.class.getSimpleName(), "cache ad list size:" + this.cachedAds.size());
      }

      // With poolSize 2, this fires only when the requested list is empty. The loading flag keeps
      // a second batch from starting while one is running.
      if(this.requestedAds.size() < poolSize - 1 && !this.loading) {
         Log.d(NativeAdManager.class.getSimpleName(), "load more ads");
         this.loadAds(context);
      }

      return holder;
   }

   // Takes the first ad younger than 50 minutes; stale ads before it are destroyed and removed.
   private NativeAdHolder pollValidAd(List<NativeAdHolder> ads) {
      NativeAdHolder holder = null;
      ArrayList removed = new ArrayList();

      for(int index = 0; index < ads.size(); ++index) {
         NativeAdHolder candidate = (NativeAdHolder)ads.get(index);
         if(candidate != null && System.currentTimeMillis() - candidate.getLoadTime() < 3000000L) {
            // The returned ad goes into removed too, so it leaves the pool and the caller owns it
            // from then on.
            removed.add(candidate);
            holder = candidate;
            break;
         }

         removed.add(candidate);
         candidate.destroy();
      }

      // Removal waits until after the scan so the indices stay valid while looping.
      Iterator i = removed.iterator();

      while(i.hasNext()) {
         NativeAdHolder stale = (NativeAdHolder)i.next();
         ads.remove(stale);
      }

      return holder;
   }

   public int getAdCount() {
      int count = 0;
      if(this.requestedAds != null) {
         count = 0 + this.requestedAds.size();
      }

      if(this.cachedAds != null) {
         count += this.cachedAds.size();
      }

      return count;
   }

   private void loadAds(Context context) {
      // Because requestAd finishes synchronously, loading is false again when this loop ends: two
      // requests bring loadedCount to 2, which resets it to 0.
      this.loading = true;

      for(int i = 0; i < poolSize; ++i) {
         this.requestAd(context);
      }

   }

   public void requestAd(Context context) {
      try {
         // No ad network answers here, so the request is done as soon as it is made.
         this.onRequestDone(new AdRequest(new NewTaskContext(context), AdIdRotator.nextSlotId()));
      } catch (Throwable e) {
         e.printStackTrace();
         // A failed request still counts toward the batch, so loading is still cleared.
         this.onRequestDone((AdRequest)null);
      }

   }

   private void onRequestDone(AdRequest request) {
      // The step is counted before prepare, so the count advances even if prepare or release
      // throws; those exceptions are caught and dropped.
      this.onLoadStepDone();
      if(request != null) {
         try {
            request.prepare();
            request.release();
         } catch (Exception e) {
            ;
         }
      }

   }

   private void onLoadStepDone() {
      // Calls made directly to the public requestAd also count here, outside any batch.
      ++this.loadedCount;
      if(this.loadedCount == poolSize) {
         this.loadedCount = 0;
         this.loading = false;
      }

   }

   /**
    * Starts a new thread on each call to run IconLoadTask for the holder.
    */
   public void loadIconAsync(NativeAdHolder holder) {
      (new Thread(new IconLoadTask(this, holder))).start();
   }

   public static void showAd(Context context, NativeAdHolder holder, ViewGroup container, int layoutId) {
   }

   public void recycleAd(NativeAdHolder holder) {
   }
}
