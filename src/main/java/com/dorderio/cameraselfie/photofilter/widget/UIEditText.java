/*
 * EditText for entering text into the current TextShotItem of ShotItemManager, reporting to its
 * owner through a Handler with postMessage. It sends message 1 whenever text input is shown or
 * hidden. It sends message 3 carrying a TextFeature when Done is pressed on non-empty text, and
 * message 4 with arg1 1 on Done and on a back key release. setSoftInputVisible needs a handler set
 * first; it lazily creates the input method manager and a ResultReceiver that tracks
 * softInputShown, and shows the keyboard later through ShowSoftInputTask.
 */
package com.dorderio.cameraselfie.photofilter.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvovia.photogrid.data.TextFeature;
import com.ixvovia.photogrid.shotitem.ShotItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.shotitem.TextShotItem;
import com.ixvovia.photogrid.util.DimensionUtils;
import com.ixvovia.photogrid.util.MatrixUtils;

public class UIEditText extends EditText implements EditText.OnEditorActionListener {
    /**
     * Delivers show and hide results on the handler's thread and updates softInputShown;
     * package-visible so ShowSoftInputTask can pass it.
     */
    ResultReceiver resultReceiver;
    /**
     * Obtained lazily in setSoftInputVisible; until then, Done in onEditorAction does nothing and
     * returns false.
     */
    protected InputMethodManager inputMethodManager;
    protected boolean softInputShown = false;
    /**
     * Receives every message; while it is null, postMessage drops messages and setSoftInputVisible
     * does nothing.
     */
    private Handler handler;
    private int fontSize = 18;
    private int style = 1;
    private String fontName = "Roboto-Medium.ttf";
    private boolean highlightEnabled = false;

    public UIEditText(Context context) {
        super(context);
        setupListeners();
    }

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public UIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    protected void setupListeners() {
        setOnEditorActionListener(this);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Catches the back key before the input method consumes it, only on release so that one
        // press sends one message, and still passes it on to the default handling.
        if (event != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            postMessage(4, null, 1, -1);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other editor action returns false and is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (inputMethodManager == null) {
                return handled;
            }
            inputMethodManager.toggleSoftInput(1, 0);

            String str = getText().toString();
            if (!TextUtils.isEmpty(str)) {
                // Snapshots the current color, style, text size converted from pixels to sp, font
                // and text; empty text sends no feature.
                TextFeature textFeature = TextFeature.create(getCurrentTextColor(), style, DimensionUtils.pxToSp(getContext(), getTextSize()), fontName, str);
                postMessage(3, textFeature, -1, -1);
            }
            // Sent after message 3 on the same handler, so the feature is queued ahead of it, and
            // sent even when the text is empty.
            postMessage(4, null, 1, -1);
            Log.e("UIEditText", "action done for number_content: " + v.getText());
            handled = true;
        }
        return handled;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected void postMessage(int msg, Object object, int arg1, int arg2) {
        if (handler != null) {
            // Fills a pooled Message from the handler; with no handler the message is silently
            // dropped.
            Message message = handler.obtainMessage();
            message.what = msg;
            message.obj = object;
            message.arg1 = arg1;
            message.arg2 = arg2;
            handler.sendMessage(message);
        }
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        // A null or empty name falls back to the default font.
        this.fontName = TextUtils.isEmpty(fontName) ? "Roboto-Medium.ttf" : fontName;
    }

    public void setTextInputVisible(boolean visible) {
        Log.e("UIEditText", "showTextInputLayout=" + visible);
        if (visible) {
            // Item touch is off while text input is visible and is turned back on when it is
            // hidden.
            ShotItemManager.getInstance().setTouchEnabled(false);
        } else {
            ShotItemManager.getInstance().setTouchEnabled(true);
        }
        ShotItem shotItem = ShotItemManager.getInstance().getCurrentItem();
        // Only a text item is changed. Showing sets editing, and also highlight when
        // highlightEnabled is true; hiding clears both.
        if (MatrixUtils.isTextItem(shotItem)) {
            TextShotItem item = (TextShotItem) shotItem;
            if (visible) {
                if (highlightEnabled) {
                    item.setHighlighted(true);
                    item.setEditing(true);
                } else {
                    item.setEditing(true);
                }
            } else {
                item.setHighlighted(false);
                item.setEditing(false);
            }
        }
        // Sent whether or not the current item is a text item.
        postMessage(1, null, -1, -1);
    }

    public void setSoftInputVisible(boolean visible) {
        Log.e("UIEditText", "showSoftInput=" + visible);
        // Without a handler nothing happens, because both the receiver and the show task depend on
        // it.
        if (handler != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (resultReceiver == null) {
                resultReceiver = new ResultReceiver(handler) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Both shown codes mark the keyboard as up; every other code marks it
                        // down.
                        if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN
                                || resultCode == InputMethodManager.RESULT_SHOWN) {
                            softInputShown = true;
                        } else {
                            softInputShown = false;
                        }
                        Log.e("UIEditText", "mIsShowSoftInput = " + softInputShown);
                    }
                };
            }

            if (visible) {
                setVisibility(VISIBLE);
                requestFocus();
                // Makes the view visible and focuses it first, then defers the show request to the
                // handler so that it runs after this call returns.
                handler.post(new ShowSoftInputTask(this));
            } else {
                // The receiver records the outcome of the hide in softInputShown.
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0, resultReceiver);
            }
        }
    }
}
