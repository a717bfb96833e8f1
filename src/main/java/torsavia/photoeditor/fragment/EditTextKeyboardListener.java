/*
 * Watches soft keyboard visibility for an EditTextFragment, logging every change and, only when
 * the keyboard closes, sending the fragment one fixed handler message.
 */
package torsavia.photoeditor.fragment;

import android.util.Log;

import com.dorderio.cameraselfie.photofilter.widget.KeyboardVisibilityListener;

class EditTextKeyboardListener implements KeyboardVisibilityListener {
    final EditTextFragment fragment;

    EditTextKeyboardListener(EditTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isOpen) {
        Log.e("EditTextFragment", "Soft keyboard:isOpen=" + isOpen);
        if (!isOpen) {
            fragment.sendHandlerMessage(4, null, 1, -1);
        }
    }
}
