/*
 * Supplies an item interaction listener whose six callbacks are all empty: click, long click,
 * move, drop, touch down and touch up. Gestures on items in this screen therefore trigger nothing.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.view.View;

import com.dorderio.cameraselfie.photofilter.ui.PhotoItemView;
import com.dorderio.cameraselfie.photofilter.ui.ItemEditView.ItemInteractionListener;

class InstagramGestureListener implements ItemInteractionListener {
    /**
     * The fragment reference is stored, but none of the callbacks read it.
     */
    final InstagramAdjustFragment fragment;

    InstagramGestureListener(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onItemClick(View p1, PhotoItemView p2) {
    }

    @Override
    public void onItemLongClick(View p1, PhotoItemView p2) {
    }

    @Override
    public void onItemMoved(View p1, PhotoItemView p2, PhotoItemView p3) {
    }

    @Override
    public void onItemDropped(View p1, PhotoItemView p2, PhotoItemView p3) {
    }

    @Override
    public void onItemTouchDown(View p1, PhotoItemView p2) {
    }

    @Override
    public void onItemTouchUp(View p1, PhotoItemView p2) {
    }
}
