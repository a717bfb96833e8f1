/*
 * finishRating runs before the branch, then the rating field picks the next step. So 3 stars lead
 * to the feedback step, and 4 or 5 lead to the review step.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Locks the picked rating, then asks for a store review (4 or 5 stars) or for feedback (fewer). */
class RateButtonListener implements View.OnClickListener {
    final RateDialog rateDialog;

    RateButtonListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.finishRating();
        if (rateDialog.rating >= 4) {
            rateDialog.showReviewStep();
        } else {
            rateDialog.showFeedbackStep();
        }
    }
}
