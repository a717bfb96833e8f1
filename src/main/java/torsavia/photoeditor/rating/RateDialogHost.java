/*
 * Keeps at most one dialog: showDialog dismisses the old one before storing the new one. While
 * paused, a new dialog is stored but not shown. onPause dismisses the current dialog and forgets
 * it. onResume only clears the flag and does not show anything stored.
 */
package torsavia.photoeditor.rating;

import android.app.Dialog;

/**
 * Holds the dialog a screen shows (rating and others): shown while the screen is in front and
 * dismissed when it pauses.
 */
public class RateDialogHost {
    private Dialog dialog;
    private boolean paused;

    public void addDialog(Dialog dialog) {
        showDialog(dialog);
    }

    public void showDialog(Dialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        if (!paused) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Rating stays off while another dialog is on screen. */
    public boolean isRateDisabled() {
        // A stored dialog that is not on screen, such as one given while paused, does not keep
        // rating off.
        return dialog != null && dialog.isShowing();
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
        dismissDialog();
    }
}
