/*
 * Callbacks for taps, long presses, selection changes, moves and swaps of canvas items. Because it
 * extends ShotItemListener, an implementer takes those callbacks too. onSelectedItemChanged and
 * onItemSelected both pass the items selected before and after; onItemSelected also passes an
 * action code.
 */
package com.ixvovia.photogrid.shotitem;

import android.view.View;

/** What the user does to the items on the canvas. */
public interface GridActionListener extends ShotItemListener {
    void onSingleTap(View view, ShotItem item, int imageIndex);

    void onDoubleTap(View view, ShotItem item, int imageIndex);

    void onSwitchClicked(View view, ShotItem item);

    void onEditClicked(View view, ShotItem item);

    void onSelectedItemChanged(View view, ShotItem oldItem, ShotItem newItem);

    void onItemSelected(View view, ShotItem oldItem, ShotItem newItem, int action);

    void onItemTouchUp(View view, ShotItem item);

    void onItemMoved(View view, ShotItem item);

    void onItemLongPressed(View view, ShotItem item);

    void onBlankClicked();

    void onItemSwapped(ShotItem firstItem, ShotItem secondItem);
}
