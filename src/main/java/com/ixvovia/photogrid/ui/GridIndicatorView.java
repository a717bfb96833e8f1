/*
 * Draws a grid template's icon bitmap centered in the view and fills its cells underneath it.
 * Cells before currentIndex are filled at endScale, and the cell at currentIndex at currentScale,
 * which a ValueAnimator grows from startScale to endScale. setGridType loads the bitmap and cell
 * polygons from GridTemplates, and playAnimation starts the growth. IndicatorUpdateListener and
 * IndicatorAnimatorListener write currentScale and currentIndex back into this view. Each setter
 * cancels any running animation and calls refreshGrid, which rebuilds the paints and animator so
 * that new scales, duration and colour take effect.
 */
package com.ixvovia.photogrid.ui;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.data.GridTemplate;
import com.ixvovia.photogrid.data.GridTemplates;

public class GridIndicatorView extends View {
	private final String TAG = "GridIndicatorView";

	/**
	 * Per cell, the polygon vertices in percent of the bitmap size; null until setGridType
	 * succeeds.
	 */
	private PointF[][] gridPoints = null;
	/**
	 * Package-visible because IndicatorAnimatorListener advances it at each animation end.
	 */
	int currentIndex = 0;

	float startScale = 0.01f;
	private float endScale = 0.90f;
	float currentScale = startScale;

	private Paint bitmapPaint;
	private Paint fillPaint;

	private Bitmap gridBitmap;

	private int animationDuration = 250;
	private ValueAnimator animator;

	/**
	 * When true, cells past currentIndex are filled too, and the current cell keeps its final
	 * scale instead of resetting.
	 */
	boolean frozen;
	/**
	 * Zero means unset: setupFillPaint then loads the grid_fill_color resource, so zero itself
	 * can't be chosen as a colour.
	 */
	private int fillColor;

	public GridIndicatorView (Context context) {
		super(context);
		initialize();
	}

	public GridIndicatorView (Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public GridIndicatorView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@TargetApi (21)
	public GridIndicatorView (Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initialize();
	}

	/**
	 * Any failure, such as a lookup or decode error, is printed and swallowed; fields assigned
	 * before the failure keep their new values.
	 */
	public void setGridType (int gridType) {
		try {
			cancelAnimation();
			GridTemplate template = GridTemplates.getInstance().getTemplate(gridType);
			gridBitmap = BitmapFactory.decodeResource(getResources(), template.getIconResId());
			gridPoints = template.getCells();
			refreshGrid();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setPosition (int position) {
		try {
			cancelAnimation();
			refreshGrid();
			// Assigned after cancelAnimation, so it overrides the increment
			// IndicatorAnimatorListener makes when cancel() ends a running animation.
			currentIndex = position;
			invalidate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrozen (boolean frozen) {
		this.frozen = frozen;
	}

	private void initialize () {
		currentIndex = 0;
		currentScale = startScale;

		setupBitmapPaint();
		setupFillPaint();
		setupAnimator();

		// The clipPath calls in the cell drawing are then rendered by a software layer rather than
		// by hardware acceleration.
		if (Build.VERSION.SDK_INT > 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * A fresh animator is built on each refresh, so it reads the current startScale, endScale and
	 * animationDuration; callers cancel the old one first.
	 */
	private void setupAnimator () {
		animator = ValueAnimator.ofFloat(
				startScale, endScale);
		animator.setDuration(animationDuration);
		animator.setInterpolator(new FastOutLinearInInterpolator());
		animator.setEvaluator(new FloatEvaluator());
		IndicatorUpdateListener listener = new IndicatorUpdateListener(this);
		animator.addUpdateListener(listener);
		IndicatorAnimatorListener animatorListener = new IndicatorAnimatorListener(this);
		animator.addListener(animatorListener);
	}

	private void setupFillPaint () {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		if (fillColor == 0) {
			fillColor = getResources().getColor(R.color.grid_fill_color);
		}
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	private void setupBitmapPaint () {
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		bitmapPaint.setColor(getResources().getColor(R.color.colorPrimary));
	}

	public void setStartScale (final float startScale) {
		cancelAnimation();
		this.startScale = startScale;
		refreshGrid();
	}

	public void setEndScale (final float endScale) {
		cancelAnimation();
		this.endScale = endScale;
		refreshGrid();
	}

	public void setAnimationTime (final int animationTime) {
		cancelAnimation();
		this.animationDuration = animationTime;
		refreshGrid();
	}

	public void setAnimateColor (final int animateColor) {
		cancelAnimation();
		this.fillColor = animateColor;
		refreshGrid();
	}

	@Override
	public void draw (Canvas canvas) {
		super.draw(canvas);
		if (gridBitmap != null) {
			canvas.save();

			// Center the image
			int this_width = canvas.getWidth();
			int this_height = canvas.getHeight();

			int bitmap_width = gridBitmap.getWidth();
			int bitmap_height = gridBitmap.getHeight();

			// Integer offsets center the bitmap: a 200x100 canvas and a 120x60 bitmap give a shift
			// of (40, 20). Cells are drawn before the bitmap, so the icon lies on top of them.
			canvas.translate((this_width - bitmap_width) / 2, (this_height - bitmap_height) / 2);
			drawGrid(canvas);
			drawBitmapLayer(canvas);
			canvas.restore();
		}
	}

	private void drawGrid (Canvas canvas) {
		// Templates with fewer than two cells draw no fill at all.
		if (gridPoints != null && gridPoints.length >= 2) {
			for (int index = 0; index < gridPoints.length; index++) {
				PointF[] cells = this.gridPoints[index];
				if (index == currentIndex) {
					drawCurrentCell(canvas, cells);
				} else if ((index < currentIndex) || (this.frozen && index > currentIndex)) {
					drawPreviousCell(canvas, cells);
				}
			}
		}
	}

	private void drawCurrentCell (Canvas canvas, PointF[] cells) {
		canvas.save();

		Path path = buildCellPath(cells);

		// Clipping to the unscaled path keeps the scaled fill inside the cell outline.
		canvas.clipPath(path);
		Rect rect = canvas.getClipBounds();

		// The pivot is half the clip bounds' size plus the first vertex, which is the cell's
		// center when that vertex is its top-left corner. For a cell from (0,0) to (50,100)
		// percent on a 200x100 bitmap, the bounds are 100x100 and the pivot is (50, 50).
		canvas.scale(currentScale, currentScale,
				rect.width() / 2 + cells[0].x * gridBitmap.getWidth() / 100.0f,
				rect.height() / 2 + cells[0].y * gridBitmap.getHeight() / 100.0f);

		canvas.drawPath(path, fillPaint);
		canvas.restore();
	}

	private void drawPreviousCell (Canvas canvas, PointF[] cells) {
		canvas.save();

		Path path = buildCellPath(cells);
		canvas.clipPath(path);

		Rect rect = canvas.getClipBounds();
		// Uses the same pivot as drawCurrentCell, but always at endScale, the size a finished cell
		// keeps.
		canvas.scale(this.endScale, this.endScale,
				rect.width() / 2 + cells[0].x * gridBitmap.getWidth() / 100.0f,
				rect.height() / 2 + cells[0].y * gridBitmap.getHeight() / 100.0f);

		canvas.drawPath(path, fillPaint);
		canvas.restore();
	}

	// Cell points are given in percent of the bitmap size
	private Path buildCellPath (PointF[] cells) {
		Path path = new Path();
		// Example: x = 50 on a 200-pixel-wide bitmap maps to 100 pixels. A cell needs at least one
		// vertex.
		path.moveTo(cells[0].x * gridBitmap.getWidth() / 100.0f,
				cells[0].y * gridBitmap.getHeight() / 100.0f);

		for (int index1 = 1; index1 < cells.length; index1++) {
			path.lineTo(cells[index1].x * gridBitmap.getWidth() / 100.0f,
					cells[index1].y * gridBitmap.getHeight() / 100.0f);
		}
		path.close();
		return path;
	}

	/**
	 * Resets the current cell to startScale and rebuilds the paints and animator from the current
	 * fields.
	 */
	private void refreshGrid () {
		this.currentScale = this.startScale;
		setupBitmapPaint();
		setupFillPaint();
		setupAnimator();
		requestLayout();
		onVisible();
	}

	/**
	 * Cancelling a started ValueAnimator also delivers onAnimationEnd, so
	 * IndicatorAnimatorListener advances currentIndex and may reset currentScale.
	 */
	private void cancelAnimation () {
		this.clearAnimation();
		this.animator.cancel();
		postInvalidate();
	}

	private void onVisible () {
	}

	public void playAnimation () {
		// Needs at least two cells, matching drawGrid. A scale away from startScale means the
		// current cell has already grown; the comparison allows 0.000001 for float error. In that
		// case the index moves on and, unless frozen, the scale is reset before restarting.
		if (gridPoints != null && gridPoints.length > 1) {
			if (Math.abs(this.currentScale - this.startScale) > (double) 0.000001) {
				this.currentIndex = (1 + this.currentIndex);
				if (!this.frozen) {
					this.currentScale = this.startScale;
				}
				this.clearAnimation();
			}
			this.animator.start();
		}
	}

	private void drawBitmapLayer (Canvas canvas) {
		Matrix matrix = new Matrix();
		canvas.drawBitmap(gridBitmap, matrix, bitmapPaint);
	}

	@Override
	protected void onVisibilityChanged (View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding the view stops the animation, while becoming visible calls the empty onVisible
		// hook.
		if (visibility != View.GONE && visibility != View.INVISIBLE) {
			onVisible();
		} else {
			cancelAnimation();
		}
	}
}
