/*
 * Click handler for one star: it writes 2 into the shared dialog's rating field, then asks that
 * dialog to redraw its star images.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Picks a rating of 2 stars. */
class SecondStarListener implements View.OnClickListener {
    final RateDialog rateDialog;

    SecondStarListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rating = 2;
        rateDialog.updateStarImages();
    }
}
