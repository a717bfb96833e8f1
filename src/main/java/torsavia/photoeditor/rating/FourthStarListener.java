/*
 * Writes 4 into the dialog's rating field, then asks updateStarImages to redraw the stars from
 * that field.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Picks a rating of 4 stars. */
class FourthStarListener implements View.OnClickListener {
    final RateDialog rateDialog;

    FourthStarListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rating = 4;
        rateDialog.updateStarImages();
    }
}
