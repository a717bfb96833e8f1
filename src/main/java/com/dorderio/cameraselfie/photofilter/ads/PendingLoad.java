/*
 * Holds an ActivityTracker with fromCache and forceRefresh flags, all fixed at construction.
 */
package com.dorderio.cameraselfie.photofilter.ads;

class PendingLoad {
   final ActivityTracker owner;
   final boolean forceRefresh;
   final boolean fromCache;

   PendingLoad(ActivityTracker owner, boolean fromCache, boolean forceRefresh) {
      this.owner = owner;
      this.fromCache = fromCache;
      this.forceRefresh = forceRefresh;
   }
}
