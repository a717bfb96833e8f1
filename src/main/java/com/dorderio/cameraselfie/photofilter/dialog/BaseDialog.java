/*
 * Dialog on a transparent theme that ignores taps outside it, holding a title text that setText2
 * stores and subclasses read with getText.
 */
package com.dorderio.cameraselfie.photofilter.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorderio.cameraselfie.photofilter.R;

public class BaseDialog extends Dialog {

    private String text;

    public BaseDialog(Context context) {
        super(context, R.style.dialog_theme_transparent);
        setCanceledOnTouchOutside(false);
    }

    public String getText() {
        return text;
    }

    public void setText2(String text) {
        this.text = text;
    }
}
