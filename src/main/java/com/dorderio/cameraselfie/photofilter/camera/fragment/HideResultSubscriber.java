package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.os.Message;

/**
 * Same as ShowResultSubscriber, except that arg1 is always 0.
 */
class HideResultSubscriber implements c.c.b_2<Boolean> {
    final PhotoPreviewFragment fragment;
    HideResultSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void a(Boolean aBoolean) {
        // true goes out as what 1001, false as 1000; null sends nothing but still clears
        // loadSubscription.
        if(aBoolean != null) {
            Message msg  = fragment.handler.obtainMessage();
            msg.arg1 = 0;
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
