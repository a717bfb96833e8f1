/*
 * Posts a load result to photoHandler as message 1001 for true or 1000 for false, always with arg1
 * 1, unlike HideResultSubscriber's 0. A null result posts nothing, and loadSubscription is cleared
 * in every case.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action1;

import android.os.Message;

class ShowResultSubscriber implements Action1<Boolean> {
    final PhotoPreviewFragment fragment;

    ShowResultSubscriber(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void call(Boolean aBoolean) {
        if(aBoolean != null) {
            Message msg  = fragment.photoHandler.obtainMessage();
            msg.arg1 = 1;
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
