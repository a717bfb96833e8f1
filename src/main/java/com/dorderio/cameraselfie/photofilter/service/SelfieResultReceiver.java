/*
 * Passes the auto-save result back to a Handler. Giving the handler to ResultReceiver makes
 * onReceiveResult run on that handler's thread, where the Uri is re-posted as a message; the
 * result code is ignored.
 */
package com.dorderio.cameraselfie.photofilter.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/** Posts the auto-save result, the saved photo's Uri or null, to its handler as message 1002. */
public class SelfieResultReceiver extends ResultReceiver {
    private final Handler handler;

    public SelfieResultReceiver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Uri uri = resultData == null ? null : (Uri) resultData.getParcelable(AutoSaveIntentService.EXTRA_URI);
        handler.obtainMessage(1002, uri).sendToTarget();
    }
}
