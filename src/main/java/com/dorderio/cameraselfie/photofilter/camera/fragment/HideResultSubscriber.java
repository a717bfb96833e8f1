/*
 * Posts a load result to photoHandler as message 1001 for true or 1000 for false, always with arg1
 * 0; InitSubscriber uses 1000 for its load-error path. A null result posts nothing, and
 * loadSubscription is cleared in every case.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action1;

import android.os.Message;

class HideResultSubscriber implements Action1<Boolean> {
    final PhotoPreviewFragment fragment;
    HideResultSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void call(Boolean aBoolean) {
        if(aBoolean != null) {
            Message msg  = fragment.photoHandler.obtainMessage();
            msg.arg1 = 0;
            if(aBoolean){
                msg.what = 1001;
                fragment.photoHandler.sendMessage(msg);
            }
            else{
                msg.what = 1000;
                fragment.photoHandler.sendMessage(msg);
            }
        }

        fragment.loadSubscription = null;
    }
}
