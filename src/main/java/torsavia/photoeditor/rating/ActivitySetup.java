/*
 * Sets a screen's window to pan its content, rather than resize it, when the soft keyboard opens.
 */
package torsavia.photoeditor.rating;

import android.app.Activity;
import android.view.WindowManager;

/** Window setup shared by the app's screens. */
public class ActivitySetup {
    public static void apply(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
