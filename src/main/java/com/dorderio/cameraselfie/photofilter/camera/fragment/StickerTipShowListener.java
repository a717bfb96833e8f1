/*
 * Show listener for sticker tips. When a tip appears, the fragment's stickerTip field is pointed
 * at it, so the fragment can reach the tip that is on screen.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.ui.StickerTip;

/** Keeps the fragment's sticker tip until it is dismissed; ClearOnDismissListener then drops it. */
class StickerTipShowListener implements StickerTip.OnShowListener {
    final PhotoPreviewFragment fragment;

    StickerTipShowListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(StickerTip tip) {
        fragment.stickerTip = tip;
    }
}
