/*
 * Clears the fragment's stickerTip field once the TipPopup it listens to is dismissed, so the
 * field stops holding a closed popup.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.ui.TipPopup;

class ClearOnDismissListener implements TipPopup.OnDismissListener {

    final PhotoPreviewFragment fragment;

    ClearOnDismissListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void onDismiss() {
        this.fragment.stickerTip = null;
    }
}
