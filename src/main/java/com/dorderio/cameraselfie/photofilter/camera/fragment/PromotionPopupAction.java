/*
 * Subscriber action for the promotion stream. Whatever value arrives, it asks an attached fragment
 * to show the promotion popup; once the fragment is detached it does nothing.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action1;

/** Asks the promotion library for its popup while the promotion step runs. */
class PromotionPopupAction implements Action1<Boolean> {
    final PhotoPreviewFragment fragment;

    PromotionPopupAction(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean ready) {
        if (fragment.isAdded()) {
            fragment.showPromotionPopup();
        }
    }
}
