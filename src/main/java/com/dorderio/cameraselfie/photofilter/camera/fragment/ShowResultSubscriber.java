package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.os.Message;

/**
 * Like SaveResultSubscriber, but arg1 is always 1 and the preview UI is not restored.
 */
class ShowResultSubscriber implements c.c.b_2<Boolean> {
    final PhotoPreviewFragment fragment;

    ShowResultSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void a(Boolean aBoolean) {
        // A null result sends nothing; loadSubscription is cleared either way.
        if(aBoolean != null) {
            Message msg  = fragment.handler.obtainMessage();
            msg.arg1 = 1;
            if(aBoolean){
                msg.what = 1001;
                fragment.handler.sendMessage(msg);
            }
            else{
                msg.what = 1000;
                fragment.handler.sendMessage(msg);
            }
        }

        fragment.loadSubscription = null;
    }
}
