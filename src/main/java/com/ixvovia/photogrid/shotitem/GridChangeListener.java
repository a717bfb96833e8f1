/*
 * Told when an item is added or deleted, or when its position changes; the old and new positions
 * are passed as separate types.
 */
package com.ixvovia.photogrid.shotitem;

/** Told when ShotItemManager's item list changes. */
public interface GridChangeListener {
    void onItemPositionChanged(ItemPosition oldPosition, ItemPositionChange newPosition);

    void onItemDeleted(ShotItem deletedItem);

    void onItemAdded(ShotItem addedItem);
}
