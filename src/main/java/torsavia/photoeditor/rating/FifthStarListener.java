/*
 * Sets the dialog's rating field to 5, then has updateStarImages redraw the stars. The field is
 * written first so the redraw reads the new value.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Picks a rating of 5 stars. */
class FifthStarListener implements View.OnClickListener {
    final RateDialog rateDialog;

    FifthStarListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rating = 5;
        rateDialog.updateStarImages();
    }
}
