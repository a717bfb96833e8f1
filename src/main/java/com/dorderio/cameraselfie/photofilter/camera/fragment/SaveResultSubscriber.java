/*
 * Handles a load result for the given saveFlag. A non-null result is posted to photoHandler as
 * 1001 for true or 1000 for false, with arg1 1 when saveFlag is set and 0 otherwise. The bottom
 * layout, filter visibility and preview are then restored. A null result skips all of that, and
 * loadSubscription is cleared either way.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.functions.Action1;

import android.os.Message;

class SaveResultSubscriber implements Action1<Boolean> {

    final PhotoPreviewFragment fragment;
    final boolean saveFlag;

    SaveResultSubscriber(PhotoPreviewFragment photoPreviewFragment, boolean saveFlag) {
        this.fragment = photoPreviewFragment;
        this.saveFlag = saveFlag;
    }

    @Override
    public void call(Boolean aBoolean) {
        if(aBoolean != null) {
            Message msg  = fragment.photoHandler.obtainMessage();
            msg.arg1 = saveFlag ? 1:0;
            if(aBoolean) {
                msg.what = 1001;
                fragment.photoHandler.sendMessage(msg);
            }
            else{
                msg.what = 1000;
                fragment.photoHandler.sendMessage(msg);
            }
            fragment.showBottomLayout();
            fragment.updateFilterVisibility();
            fragment.resumePreview();
        }
        fragment.loadSubscription = null;
    }
}
