/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on every global layout. A gap larger than visibleThreshold counts as
 * open. A gap of zero or less is measured again 200 ms later through DelayedKeyboardCheck, which
 * reuses this object's fields. The listener hears only about flips of the open state, which is
 * tracked in keyboardOpen.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import torsavia.photoeditor.rating.DisplayUtils;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final View anchorView;

	final View contentView;

	final KeyboardVisibilityListener listener;

	/**
	 * Reusable buffer filled by getWindowVisibleDisplayFrame and shared with DelayedKeyboardCheck.
	 */
	final Rect visibleRect;

	/**
	 * 100dp converted to pixels and rounded; a gap must exceed it to count as open.
	 */
	private final int visibleThreshold;

	private boolean keyboardOpen;

	KeyboardLayoutListener(View anchorView, View contentView, KeyboardVisibilityListener listener) {
		this.anchorView = anchorView;
		this.contentView = contentView;
		this.listener = listener;
		this.visibleRect = new Rect();
		this.visibleThreshold = Math.round(DisplayUtils.dpToPx(anchorView.getContext(), 100.0F));
		this.keyboardOpen = false;
	}

	@Override
	public void onGlobalLayout() {
		contentView.getWindowVisibleDisplayFrame(visibleRect);
		int rootViewHeight = contentView.getRootView().getHeight();
		int heightDiff = rootViewHeight - visibleRect.height();
		if (heightDiff <= 0) {
			// Check again once the layout has settled.
			contentView.postDelayed(new DelayedKeyboardCheck(this), 200L);
		} else {
			reportKeyboardState(rootViewHeight, heightDiff);
		}
	}

	protected void reportKeyboardState(int rootViewHeight, int heightDiff) {
		boolean isOpen = false;
		if (heightDiff > visibleThreshold) {
			isOpen = true;
		}
		Log.e("KeyboardEvent", "mRect=" + visibleRect.toString());
		Log.e("KeyboardEvent", "rootViewHeight=" + rootViewHeight + ", heightDiff="
				+ heightDiff + ", mVisibleThreshold=" + visibleThreshold);
		Log.e("KeyboardEvent", "mHasOpened=" + keyboardOpen + ", isOpen=" + isOpen);
		// Comparing against the stored state keeps repeated layouts with the same result from
		// firing the callback again.
		if (isOpen != keyboardOpen) {
			keyboardOpen = isOpen;
			listener.onKeyboardVisibilityChanged(isOpen);
		}
	}
}
