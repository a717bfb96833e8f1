/*
 * Ends the feedback step through rateAndDismiss, the same call the rate and review cancel buttons
 * make, so all three close alike.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Closes the prompt instead of giving feedback. */
class FeedbackCancelListener implements View.OnClickListener {
    final RateDialog rateDialog;

    FeedbackCancelListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rateAndDismiss();
    }
}
