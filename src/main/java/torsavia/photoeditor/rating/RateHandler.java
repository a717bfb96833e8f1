/*
 * Ties the rating prompt's posted steps to the main looper, whichever thread creates it, and keeps
 * the dialog for those steps to reach.
 */
package torsavia.photoeditor.rating;

import android.os.Handler;
import android.os.Looper;

/** The rating prompt's main-thread handler, on which its delayed steps run. */
class RateHandler extends Handler {
    final RateDialog rateDialog;

    RateHandler(RateDialog rateDialog) {
        super(Looper.getMainLooper());
        this.rateDialog = rateDialog;
    }
}
