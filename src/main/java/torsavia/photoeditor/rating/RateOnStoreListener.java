/*
 * Handles the review button: opens the store page for this app's own package name through
 * StoreUtils, records that rating was shown, has the host dismiss the dialog and logs the event.
 */
package torsavia.photoeditor.rating;

import android.view.View;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;

class RateOnStoreListener implements View.OnClickListener {

    final RateDialog rateDialog;

    RateOnStoreListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        StoreUtils.openStorePage(rateDialog.activity, rateDialog.activity.getPackageName());
        rateDialog.markRateShown();
        rateDialog.host.dismissDialog();
        AnalyticsTracker.trackEvent(rateDialog.activity, "Rate", "RateOnPlayStore", "");
    }
}
