/*
 * Sends the cancel click to rateAndDismiss, which the feedback and review cancel buttons share.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Closes the rating prompt without a rating. */
class RateCancelListener implements View.OnClickListener {
    final RateDialog rateDialog;

    RateCancelListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rateAndDismiss();
    }
}
