/*
 * Sets the dialog's rating field to 1 before updateStarImages redraws, so the redraw lights just
 * the first star's value.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Picks a rating of 1 stars. */
class FirstStarListener implements View.OnClickListener {
    final RateDialog rateDialog;

    FirstStarListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rating = 1;
        rateDialog.updateStarImages();
    }
}
