/*
 * A single callback that carries the view drawn on and the item concerned.
 */
package com.ixvovia.photogrid.shotitem;

import android.view.View;

/** Told when a doodle stroke is drawn on the doodle layer. */
public interface ShotItemListener {
    void onDoodleDrawn(View view, ShotItem item);
}
