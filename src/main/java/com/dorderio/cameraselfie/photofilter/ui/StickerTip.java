/*
 * Chained setters only store values, and show() builds everything from them: it inflates the
 * layout, wraps it in a PopupWindow placed just above the anchor, and wires the stored listeners
 * into that window. Every setter returns the same instance, so a tip is usually built in one
 * expression that ends in show(). The layout, colour, offset and animation flag are read once, so
 * they must be set before show(). The dismiss and outside-touch listeners are read from their
 * fields when events arrive. dismiss() closes the window that the last show() created.
 */
package com.dorderio.cameraselfie.photofilter.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A tip bubble over an anchor view, set up step by step and then shown. It takes the back key,
 * which closes it, while touches outside it still reach the screen below and go to its
 * outside-touch listener as well.
 */
public class StickerTip {
    public interface OnShowListener {
        void onShow(StickerTip tip);
    }

    private final Activity activity;
    private View anchorView;
    /**
     * Horizontal offset in pixels from the anchor's left edge, passed as the x offset of
     * showAsDropDown.
     */
    private int offset;
    private boolean animated;
    /**
     * Layout resource that show() inflates; it must be set before show() is called.
     */
    private int contentLayout;
    private int backgroundColor;
    private boolean dismissOnTouch;
    private TipPopup.OnDismissListener dismissListener;
    private TipPopup.OnTouchOutsideListener touchOutsideListener;
    private OnShowListener showListener;
    /**
     * Null until show() runs, which is why dismiss() checks it first.
     */
    private PopupWindow window;

    public StickerTip(Activity activity) {
        this.activity = activity;
    }

    public StickerTip setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public StickerTip setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public StickerTip setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public StickerTip setContentLayout(int contentLayout) {
        this.contentLayout = contentLayout;
        return this;
    }

    public StickerTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** The bubble is drawn without an arrow. */
    public StickerTip setShowArrow(boolean showArrow) {
        return this;
    }

    public StickerTip setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public StickerTip setOnDismissListener(TipPopup.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Gets each touch outside the tip, in screen coordinates. */
    public StickerTip setOnTouchOutsideListener(TipPopup.OnTouchOutsideListener listener) {
        this.touchOutsideListener = listener;
        return this;
    }

    public StickerTip setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public StickerTip show() {
        View content = LayoutInflater.from(activity).inflate(contentLayout, null);
        content.setBackgroundColor(backgroundColor);
        // With dismissOnTouch set, a tap on the content closes the tip, and closing also fires the
        // dismiss listener through the window.
        if (dismissOnTouch) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The last argument makes the window focusable, which lets it take the back key and close
        // on it.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Non-modal touch lets touches outside the bubble reach the windows below, while the
        // focusable window keeps the back key.
        window.setTouchModal(false);
        window.setOutsideTouchable(true);
        // Sees every touch the window gets. Only ACTION_OUTSIDE is handled here; all other events
        // return false, so the content's own click handling still runs.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                if (touchOutsideListener != null) {
                    // The copy is moved to the raw screen position so the listener gets screen
                    // coordinates. It is recycled as soon as the listener returns, so the listener
                    // must not keep it, and the original event stays unchanged.
                    MotionEvent onScreen = MotionEvent.obtain(event);
                    onScreen.setLocation(event.getRawX(), event.getRawY());
                    touchOutsideListener.onTouchOutside(v, onScreen);
                    onScreen.recycle();
                }
                // Only the listener closes the tip on an outside touch.
                return true;
            }
        });
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Animation style 0 turns the show and hide animations off; otherwise the window keeps its
        // default animation.
        if (!animated) {
            window.setAnimationStyle(0);
        }
        // The content is measured before showing so its height is known. The y offset of minus the
        // anchor height minus that height lifts the bubble from below the anchor to just above it:
        // a 48 px anchor and a 120 px tip give -168.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        window.showAsDropDown(anchorView, offset, -anchorView.getHeight() - content.getMeasuredHeight());
        // Runs right after the window is shown, on the calling thread.
        if (showListener != null) {
            showListener.onShow(this);
        }
        return this;
    }

    /**
     * Does nothing before the first show() or once the window is closed, so it can be called more
     * than once.
     */
    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
