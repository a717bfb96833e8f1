/*
 * Runnable that asks the input method manager to show the keyboard for a UIEditText, passing its
 * resultReceiver so that softInputShown is updated.
 */
package com.dorderio.cameraselfie.photofilter.widget;

class ShowSoftInputTask implements Runnable {
    final UIEditText editText;

    ShowSoftInputTask(UIEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.inputMethodManager.showSoftInput(editText, 0, editText.resultReceiver);
    }
}
