/*
 * Shows a view or removes it from layout with GONE, and ignores a null view.
 */
package com.dorderio.cameraselfie.photofilter.util;

import android.view.View;

public class VisibilityUtils {
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
