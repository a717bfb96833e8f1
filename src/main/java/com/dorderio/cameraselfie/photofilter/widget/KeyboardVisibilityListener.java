package com.dorderio.cameraselfie.photofilter.widget;

/**
 * Called only when visibility flips, never twice in a row with the same value.
 */
public interface KeyboardVisibilityListener {

	/**
	 * Method invoked when the state of the keyboard visibility changes.
	 *
	 * @param isKeyboardVisible - true if the keyboard was just
	 *            activated; otherwise, false.
	 *            处于显示状态，则为true；否则，为false。
	 */
	void onKeyboardVisibilityChanged(boolean isKeyboardVisible);
}
