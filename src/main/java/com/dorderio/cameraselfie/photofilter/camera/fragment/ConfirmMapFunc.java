package com.dorderio.cameraselfie.photofilter.camera.fragment;

/**
 * Ignores the incoming value; every call builds a new ConfirmImageOnSubscribe.
 */
class ConfirmMapFunc implements c.c.e<Boolean, c.b_2<Boolean>> {

    final PhotoPreviewFragment fragment;

    ConfirmMapFunc(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public c.b_2<Boolean> a(Boolean aBoolean) {
        return c.b_2.a(new ConfirmImageOnSubscribe(this));
    }
}
