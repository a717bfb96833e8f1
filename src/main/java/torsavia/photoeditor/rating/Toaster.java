/*
 * Toast helpers. The first two show at the default position for LENGTH_SHORT. The third takes its
 * own duration and places the toast at the top centre.
 */
package torsavia.photoeditor.rating;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    /** A toast whose top is yOffset pixels from the top of the screen. */
    public static void show(Context context, String text, int duration, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        // With TOP | CENTER_HORIZONTAL, yOffset counts down from the top edge, and an x offset of
        // 0 keeps the toast centred.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }
}
