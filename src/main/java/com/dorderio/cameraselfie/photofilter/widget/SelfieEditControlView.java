/*
 * Hosts a photo editing toolbar with sticker, text, doodle, filter and smooth buttons, plus a
 * doodle panel holding apply and undo buttons and a color bar. Clicks and color picks become
 * Message objects posted to a Handler supplied through setHandler, each action with its own what
 * code and with unused arguments set to -1. Without a handler those messages are dropped. Only the
 * sticker click is forwarded directly to the outside click listener, yet onClick ignores every
 * button until that listener is set. The doodle panel opens on the doodle button, and the color
 * preview circle shows only while the color bar is touched.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorderio.cameraselfie.photofilter.R;
import torsavia.photoeditor.rating.ViewUtils;
import com.ixvovia.photogrid.util.MatrixUtils;
import com.ixvovia.photogrid.shotitem.ShotItemManager;

public class SelfieEditControlView extends FrameLayout implements View.OnClickListener,ColorSelectorBar.ColorSelectionListener{
    private ImageView stickerBtn;
    private ImageView textBtn;
    private ImageView doodleBtn;
    private View editImageLayout;
    private ImageView filterBtn;
    private ImageView smoothBtn;
    private ImageView applyDoodleBtn;
    private ImageView undoDoodleBtn;
    private CircleColorView colorHintView;
    private ColorSelectorBar doodleColorSelectorBar;
    private View editDoodleLayout;
    private OnClickListener editControlListener;
    /**
     * Receives every edit message; while it is null, sendEditMessage does nothing.
     */
    private Handler handler;

    public SelfieEditControlView(Context context) {
        super(context);
    }

    public SelfieEditControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.selfie_edit_control_layout, this);
        stickerBtn = (ImageView) findViewById(R.id.sticker_btn);
        textBtn = (ImageView) findViewById(R.id.text_btn);
        doodleBtn = (ImageView) findViewById(R.id.doodle_btn);

        editImageLayout = (View) findViewById(R.id.edit_image_layout);
        filterBtn = (ImageView) findViewById(R.id.filter_btn);
        smoothBtn = (ImageView) findViewById(R.id.smooth_btn);

        applyDoodleBtn = (ImageView) findViewById(R.id.apply_doodle_btn);
        undoDoodleBtn = (ImageView) findViewById(R.id.undo_doodle_btn);
        colorHintView = (CircleColorView) findViewById(R.id.color_hint_view);
        doodleColorSelectorBar = (ColorSelectorBar) findViewById(R.id.doodle_color_selector_bar);
        editDoodleLayout = findViewById(R.id.edit_doodle_layout);

        doodleColorSelectorBar.setColorSelectionListener(this);


        stickerBtn.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        doodleBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        smoothBtn.setOnClickListener(this);
        applyDoodleBtn.setOnClickListener(this);
        undoDoodleBtn.setOnClickListener(this);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Takes a pooled Message from the handler, fills what, obj, arg1 and arg2, and queues it;
     * callers here always pass -1 for both args.
     */
    protected void sendEditMessage(int what, Object obj, int arg1, int arg2) {
        if(handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            message.arg1 = arg1;
            message.arg2= arg2;
            handler.sendMessage(message);
        }
    }

    public void setEditControlListener(OnClickListener editControlListener) {
        this.editControlListener = editControlListener;
    }

    public void setEditImageLayoutVisibility(int visibility) {
        editImageLayout.setVisibility(visibility);
    }

    /**
     * true shows both the filter and smooth buttons; false sets them GONE, so they take no layout
     * space.
     */
    public void setFilterAdjustVisibility(boolean visibility){
        if (visibility){
            filterBtn.setVisibility(View.VISIBLE);
            smoothBtn.setVisibility(View.VISIBLE);
        }else{
            filterBtn.setVisibility(View.GONE);
            smoothBtn.setVisibility(View.GONE);
        }
    }



    public void hideDoodleLayout() {
        editDoodleLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the doodle panel only for the doodle button id and hides it for any other, so text and
     * sticker clicks close it; undo visibility is re-read from MatrixUtils.isUndoAvailable on each
     * call.
     */
    protected void setEditLayoutVisibility(int id) {
        editDoodleLayout.setVisibility(id == R.id.doodle_btn?View.VISIBLE:View.GONE);
        undoDoodleBtn.setVisibility(!MatrixUtils.isUndoAvailable()?View.GONE:View.VISIBLE);
    }
    public void setUndoDoodleVisibility(int visibility) {
        // Changes undo only while the doodle panel is visible and only when the requested state
        // differs, so calls made while the panel is hidden are ignored.
        if(editDoodleLayout.getVisibility() == View.VISIBLE && undoDoodleBtn.getVisibility() != visibility) {
            undoDoodleBtn.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        // Until an edit control listener is set, no button acts, including those that only post
        // handler messages.
        if(editControlListener == null) return;
        switch (v.getId()) {
            case R.id.doodle_btn:
                // The doodle panel is opened before code 6 is posted.
                setEditLayoutVisibility(v.getId());
                sendEditMessage(6,null,-1,-1);
                break;
            case R.id.undo_doodle_btn:
                sendEditMessage(8,null,-1,-1);
                break;
            case R.id.apply_doodle_btn:
                sendEditMessage(7,null,-1,-1);
                break;
            case R.id.text_btn:
                setEditLayoutVisibility(v.getId());
                // The current selection is cleared before code 2 is posted with an empty string as
                // its object.
                ShotItemManager.getInstance().clearSelection();
                sendEditMessage(2,"",-1,-1);
                break;
            case R.id.sticker_btn:
                // The sticker click goes to the outside listener first, and then the doodle panel
                // is closed.
                editControlListener.onClick(v);
                setEditLayoutVisibility(v.getId());
                break;
            case R.id.filter_btn:
                sendEditMessage(12,null,-1,-1);
                break;
            case R.id.smooth_btn:
                sendEditMessage(11,null,-1,-1);
                break;
        }
    }

    public boolean isDoodleLayoutVisible() {
        // Returns false when the views were never inflated, as with the context-only constructor,
        // whose fields stay null.
        return editImageLayout != null && editDoodleLayout != null && editDoodleLayout.getVisibility() == View.VISIBLE;
    }
    @Override
    public void onColorChanged(int color) {
        // Updates the preview circle when present, then posts code 9 with the color boxed as the
        // message object.
        if(colorHintView != null) {
            colorHintView.setCircleColor(color);
        }
        sendEditMessage(9,color,-1,-1);
    }

    @Override
    public void onTouchStart(View v) {
        // The preview circle is shown only while the color bar is being touched, and onTouchEnd
        // hides it again on release.
        ViewUtils.setVisibility(colorHintView,View.VISIBLE);
    }

    @Override
    public void onTouchEnd(View v) {
        ViewUtils.setVisibility(colorHintView,View.GONE);
    }
}
