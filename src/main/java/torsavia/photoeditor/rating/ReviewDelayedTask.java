/*
 * Sets rate_star_layout inside dialogView to GONE, so the stars stop taking layout space.
 * dialogView must already be inflated when it runs.
 */
package torsavia.photoeditor.rating;

import android.view.View;

import com.dorderio.cameraselfie.photofilter.R;

/** Once the stars have slid out for the review step, takes them out of the layout. */
class ReviewDelayedTask implements Runnable {
    final RateDialog rateDialog;

    ReviewDelayedTask(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void run() {
        rateDialog.dialogView.findViewById(R.id.rate_star_layout).setVisibility(View.GONE);
    }
}
