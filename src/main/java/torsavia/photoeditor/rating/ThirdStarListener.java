/*
 * Click handler for one star: it sets the dialog's rating field to 3, then has the same dialog
 * redraw its star images.
 */
package torsavia.photoeditor.rating;

import android.view.View;

/** Picks a rating of 3 stars. */
class ThirdStarListener implements View.OnClickListener {
    final RateDialog rateDialog;

    ThirdStarListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(View v) {
        rateDialog.rating = 3;
        rateDialog.updateStarImages();
    }
}
