/*
 * When a promoted app banner loads, passes the app's target and the tracker's context to
 * LinkOpener.open. It also records an "InnerPromote"/"banner" analytics event labelled with the
 * app's label and value 0; a null app is ignored.
 */
package com.dorderio.cameraselfie.photofilter.ads;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.cc.promote.PromoteBanner;
import com.cc.promote.model.PromoteApp;
import torsavia.photoeditor.rating.LinkOpener;

class BannerPromoteListener implements PromoteBanner.OnPromoteListener {
   final ActivityTracker owner;

   BannerPromoteListener(ActivityTracker owner) {
      this.owner = owner;
   }

   @Override
   public void onBannerLoaded(PromoteApp app) {
      if(app != null) {
         LinkOpener.open(this.owner.context, app.target);
         AnalyticsTracker.trackEventWithValue(this.owner.context, "InnerPromote", "banner", app.label, Long.valueOf(0L));
      }

   }
}
