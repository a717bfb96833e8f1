/*
 * Draws the current EditorManager session and turns touches into session moves. A
 * ScaleGestureDetector handles pinches, and onTouchEvent handles one-finger drags by tracking the
 * last pointer position. Each change marks the session changed and invalidates the view, and the
 * optional listener hears touch down, moves and touch up. initialize must run before the view is
 * unfrozen, because it creates the detector.
 */
package com.dorderio.cameraselfie.photofilter.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows the background editor's session; one finger drags the photo, two pinch it, up to the
 * maximum scale. Frozen, it ignores touches.
 */
public class ItemEditView extends View {
    public interface ItemInteractionListener {
        void onItemClick(View view, PhotoItemView item);

        void onItemLongClick(View view, PhotoItemView item);

        void onItemMoved(View view, PhotoItemView from, PhotoItemView to);

        void onItemDropped(View view, PhotoItemView from, PhotoItemView to);

        void onItemTouchDown(View view, PhotoItemView item);

        void onItemTouchUp(View view, PhotoItemView item);
    }

    private final PhotoItemView photoItem = new PhotoItemView();
    private ItemInteractionListener listener;
    private ScaleGestureDetector scaleDetector;
    private float maxScale = 5f;
    /**
     * Starts frozen, so touches are ignored until setFreezed(false).
     */
    private boolean freezed = true;
    private float lastX;
    private float lastY;

    public ItemEditView(Activity activity) {
        super(activity);
    }

    public void setItemViewActionChangedListener(ItemInteractionListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                EditorSession session = EditorManager.getInstance().getSession();
                float factor = detector.getScaleFactor();
                // Shrinking is always allowed, but growing only while the total stays within
                // maxScale. At scale 4.8, a factor of 1.05 would give 5.04, which is above 5, so
                // that step is dropped.
                if (session != null && (factor < 1 || session.getUserScale() * factor <= maxScale)) {
                    session.scale(factor, detector.getFocusX(), detector.getFocusY());
                    session.setChanged(true);
                    invalidate();
                }
                // Returning true even for a dropped step makes the detector measure the next
                // factor from this event, so rejected growth never accumulates.
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setFreezed(boolean freezed) {
        this.freezed = freezed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        EditorSession session = EditorManager.getInstance().getSession();
        if (session != null) {
            session.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EditorSession session = EditorManager.getInstance().getSession();
        if (freezed || session == null) {
            // Returning false lets the touch pass on to the views underneath.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onItemTouchDown(this, photoItem);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Skipped during a pinch or while several fingers are down, so a pinch never also
                // drags.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    session.translate(event.getX() - lastX, event.getY() - lastY);
                    session.setChanged(true);
                    if (listener != null) {
                        listener.onItemMoved(this, photoItem, photoItem);
                    }
                    invalidate();
                }
                // Updated even when no drag was applied, so the drag resumes from here after a
                // pinch instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to another: lifting pointer 0 switches to
                // pointer 1, and lifting any other switches to pointer 0. Without this, the next
                // move would jump by the distance between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onItemTouchUp(this, photoItem);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
