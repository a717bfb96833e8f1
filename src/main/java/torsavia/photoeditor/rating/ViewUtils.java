/*
 * Visibility setters that do nothing for a null view. hide uses GONE, so the view also gives up
 * its layout space.
 */
package torsavia.photoeditor.rating;

import android.view.View;

public class ViewUtils {
    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
