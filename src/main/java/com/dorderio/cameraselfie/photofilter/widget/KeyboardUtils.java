package com.dorderio.cameraselfie.photofilter.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helpers for detecting soft keyboard visibility from layout changes.
 */
public class KeyboardUtils {

	/**
	 * Registers a listener for changes of the keyboard visibility
	 *
	 * @param view View that is parent of the contents of the activity, normally the root view
	 * @param listener KeyboardVisibilityListener that receives the events of the keyboard state changes
	 */
	public static void attach(View view, KeyboardVisibilityListener listener) {
		if (view == null) {
			throw new NullPointerException("Parameter:view must not be null");
		}

		if (listener == null) {
			throw new NullPointerException("Parameter:listener must not be null");
		}

        ViewTreeObserver vto = view.getViewTreeObserver();
        // The same view serves as both anchor and content. The listener stays registered, since
        // nothing here removes it.
        KeyboardLayoutListener layoutListener = new KeyboardLayoutListener(view, view, listener);
        vto.addOnGlobalLayoutListener(layoutListener);
	}
}
