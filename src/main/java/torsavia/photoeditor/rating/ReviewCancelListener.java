/*
 * Closes the review step through rateAndDismiss, the same exit the rate and feedback cancel
 * buttons use.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Closes the prompt instead of reviewing in the store. */
class ReviewCancelListener implements View.OnClickListener {
    final RateDialog rateDialog;

    ReviewCancelListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rateAndDismiss();
    }
}
