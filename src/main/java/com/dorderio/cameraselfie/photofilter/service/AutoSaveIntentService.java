/*
 * Each auto-save request runs on the IntentService worker thread, one at a time; onCreate and
 * onDestroy bracket that work with a local receiver for the cancel action. onHandleIntent clears
 * the cancel flag, calls save, and reports the result only if nothing was cancelled. save renders
 * the image, writes it, scans it and turns any exception into null.
 */
package com.dorderio.cameraselfie.photofilter.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.export.SizedBitmapExporter;
import com.dorderio.cameraselfie.photofilter.util.MediaScanner;
import com.dorderio.cameraselfie.photofilter.util.TimeFormatter;
import com.ixvovia.photogrid.util.BitmapUtils;

import java.io.File;

import torsavia.photoeditor.rating.Directories;

/**
 * Saves what the photo preview shows (the collage with its stickers, text and doodle) as a JPEG
 * in the photo folder, adds it to the media store and reports its Uri, or null on failure, to the
 * caller's "ReceiverTAG" receiver and in the auto_save_result local broadcast. A cancel_auto_save
 * broadcast received while it works drops the result.
 */
public class AutoSaveIntentService extends IntentService {
    public static final String ACTION_AUTO_SAVE = "com.dorderio.cameraselfie.photofilter.action.auto_save";
    public static final String ACTION_RESULT = "com.dorderio.cameraselfie.photofilter.action.auto_save_result";
    public static final String ACTION_CANCEL = "com.dorderio.cameraselfie.photofilter.action.cancel_auto_save";
    public static final String EXTRA_WATERMARK = "com.dorderio.cameraselfie.photofilter.exta.watermark";
    public static final String EXTRA_URI = "uri";

    /**
     * Written by the receiver on the main thread and read on the worker thread, hence volatile.
     */
    private volatile boolean cancelled;
    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelled = true;
        }
    };

    public AutoSaveIntentService() {
        super("AutoSaveIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, new IntentFilter(ACTION_CANCEL));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_AUTO_SAVE.equals(intent.getAction())) {
            return;
        }
        // Reset for each request, so a cancel sent before this request started does not drop it.
        cancelled = false;
        Uri uri = save(intent.getBooleanExtra(EXTRA_WATERMARK, false));
        // A cancel that arrives after the file was written still leaves the photo saved and
        // scanned; only the reports are skipped.
        if (cancelled) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra("ReceiverTAG");
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putParcelable(EXTRA_URI, uri);
            // Result code 1 means a Uri was saved and 0 means the save failed; the bundle also
            // carries the Uri, which is null on failure.
            receiver.send(uri == null ? 0 : 1, result);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_RESULT).putExtra(EXTRA_URI, uri));
    }

    private Uri save(boolean watermark) {
        try {
            Bitmap bitmap = new SizedBitmapExporter(this).exportBitmap(false, watermark);
            // Checked between rendering and writing, so a cancel during the render creates no
            // file; the bitmap is recycled before returning.
            if (cancelled) {
                BitmapUtils.recycle(bitmap);
                return null;
            }
            File file = new File(Directories.getPhotoDirectory(this),
                    "Selfie" + TimeFormatter.getInstance().format(System.currentTimeMillis()) + ".jpg");
            Uri uri = BitmapUtils.save(bitmap, file);
            // Recycled right after writing, since only the saved file is needed from here on.
            BitmapUtils.recycle(bitmap);
            if (uri != null) {
                MediaScanner.scan(this, uri);
            }
            return uri;
        } catch (Exception e) {
            Log.e("AutoSaveIntentService", "auto save failed", e);
            return null;
        }
    }
}
