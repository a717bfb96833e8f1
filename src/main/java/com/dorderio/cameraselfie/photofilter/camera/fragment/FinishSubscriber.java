package com.dorderio.cameraselfie.photofilter.camera.fragment;

import c.g_2;

/**
 * All cleanup happens on completion: the busy flag goes off, loading is hidden and the sticker tip
 * is shown. Values are ignored.
 */
class FinishSubscriber extends g_2<Boolean> {

    final PhotoPreviewFragment fragment;

    FinishSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void b_() {
        fragment.session.getStatus().setBusy(false);
        fragment.hideLoading();
        fragment.showStickerTip();
    }

    @Override
    public void a(Throwable throwable) {

    }

    @Override
    public void a(Boolean o) {
    }
}
