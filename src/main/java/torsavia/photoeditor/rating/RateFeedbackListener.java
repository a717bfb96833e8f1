/*
 * Handles the feedback button: records that rating was shown, has the host dismiss the dialog,
 * opens the feedback screen, which finishes the current activity, and logs the event.
 */
package torsavia.photoeditor.rating;

import android.view.View;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;

class RateFeedbackListener implements View.OnClickListener {

    final RateDialog rateDialog;

    RateFeedbackListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.markRateShown();
        rateDialog.host.dismissDialog();
        rateDialog.openFeedback(rateDialog.activity);
        AnalyticsTracker.trackEvent(rateDialog.activity, "Rate", "Feedback", "");
    }
}
