package com.dorderio.cameraselfie.photofilter.camera.fragment;

import java.util.concurrent.TimeUnit;

/**
 * Errors and completion are ignored; only a delivered value restores the preview UI.
 */
class InitSubscriber extends c.g_2<Boolean> {

    final PhotoPreviewFragment fragment;

    InitSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void b_() {

    }

    @Override
    public void a(Throwable throwable) {

    }

    @Override
    public void a(Boolean o) {
        fragment.setHideViews(true);
        fragment.showBottomLayout();
        fragment.updateFilterVisibility();
        fragment.resumePreview();
        // subscribeShare runs through DelayedRefreshAction one second after the UI is restored.
        c.g.a_2.a().a().a(new DelayedRefreshAction(this), 1, TimeUnit.SECONDS);
    }
}
