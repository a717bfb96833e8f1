package com.dorderio.cameraselfie.photofilter.camera.fragment;

import c.g_2;

import com.dorderio.cameraselfie.photofilter.R;

class ConfirmImageOnSubscribe implements c.b_2.a_2<Boolean> {

    final ConfirmMapFunc owner;

    ConfirmImageOnSubscribe(ConfirmMapFunc confirmMapFunc) {
        this.owner = confirmMapFunc;
    }

    @Override
    public void a(g_2<? super Boolean> subscriber) {
        // Touching views needs the fragment attached. When it is not, nothing is emitted and the
        // stream does not complete.
        if (this.owner.fragment.isAdded()) {
            owner.fragment.showSaveButton(owner.fragment.saveButton);
            owner.fragment.saveButton.setImageResource(R.drawable.ic_confirm);
            subscriber.a(true);
            subscriber.b_();
        }
    }
}
