/*
 * Shows an inflated layout just above an anchor view. Each show() builds a new window from the
 * layout and listener set earlier, and dismiss() closes the latest one. A tap closes the window
 * before the listener runs, so the listener sees it already gone. This class also declares the
 * listener interfaces that StickerTip uses.
 */
package com.dorderio.cameraselfie.photofilter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A tip bubble shown above an anchor view; a tap on it goes to its listener and closes it. */
public class TipPopup {
    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnTouchOutsideListener {
        boolean onTouchOutside(View view, MotionEvent event);
    }

    private final Context context;
    private int layoutResId;
    private View.OnClickListener listener;
    private PopupWindow window;

    public TipPopup(Context context) {
        this.context = context;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        View content = LayoutInflater.from(context).inflate(layoutResId, null);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Unlike StickerTip's window, this one is not focusable, so the back key stays with the
        // activity.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Same placement as StickerTip: the negative y offset moves the bubble from below the
        // anchor to directly above it, left-aligned with it.
        window.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }

    public void dismiss() {
        // Does nothing before the first show().
        if (window != null) {
            window.dismiss();
        }
    }
}
