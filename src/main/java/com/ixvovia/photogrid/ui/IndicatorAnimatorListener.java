/*
 * When the grow animation finishes, moves the indicator to the next cell and, unless frozen,
 * resets the scale so that cell starts small; a cancel() on a started animator also lands here.
 */
package com.ixvovia.photogrid.ui;

import android.animation.Animator;

class IndicatorAnimatorListener implements Animator.AnimatorListener {
	final GridIndicatorView indicator;

	IndicatorAnimatorListener(GridIndicatorView indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		indicator.currentIndex = 1 + this.indicator.currentIndex;
		if (!indicator.frozen) {
			indicator.currentScale = indicator.startScale;
		}

		indicator.invalidate();
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
