/*
 * A horizontal LinearLayout built from a theme style attribute rather than from XML attributes; it
 * adds no layout logic of its own.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The row that holds the sticker tabs. */
class TabContainerLayout extends LinearLayout {
    TabContainerLayout(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
