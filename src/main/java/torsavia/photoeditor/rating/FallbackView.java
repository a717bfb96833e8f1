/*
 * Replaces the activity's whole content with a centred TextView showing error_text. Like any
 * setContentView, show must run on the main thread.
 */
package torsavia.photoeditor.rating;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.R;

/** Shown in place of a screen whose layout could not be inflated. */
public class FallbackView {
    private final Activity activity;

    public FallbackView(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.error_text);
        activity.setContentView(text);
    }
}
