/*
 * Copies each animated scale into the indicator's currentScale and redraws, which is what makes
 * the current cell grow.
 */
package com.ixvovia.photogrid.ui;

import android.animation.ValueAnimator;

class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final GridIndicatorView indicator;

	IndicatorUpdateListener(GridIndicatorView indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		this.indicator.currentScale = (float) valueAnimator.getAnimatedValue();
		this.indicator.invalidate();
	}
}
