/*
 * Background task that renders the current image with SizedBitmapExporter and delivers it in one
 * of two ways. With an output Uri, it writes the image as a full-quality JPEG. With no Uri, it
 * hands back a downscaled bitmap in an "inline-data" result intent. doInBackground does the work
 * and returns success, and onPostExecute passes that to handleResult on the main thread, which
 * sets the activity result and notifies the PhotoLoadListener. Cancellation is checked between
 * expensive steps, and both cancellation and failure reach the listener as onLoadFailed.
 * resultIntent is filled in the background and read later by handleResult.
 */
package com.dorderio.cameraselfie.photofilter.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.camera.PhotoLoadListener;
import com.dorderio.cameraselfie.photofilter.exception.ExportException;
import com.ixvovia.photogrid.util.BitmapUtils;
import com.dorderio.cameraselfie.photofilter.util.MediaScanner;

import torsavia.photoeditor.turbojpeg.TurboJpegEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {

    private final String tag = SavePhotoTask.class.getSimpleName();
    /**
     * Held weakly so a running save does not keep a finished activity alive; every use must handle
     * a null get().
     */
    private final WeakReference<Activity> activityRef;
    private final PhotoLoadListener callback;
    private final boolean showWatermark;
    private Uri outputUri;
    /**
     * Set only on the inline-data path. It stays null when writing to a Uri, and handleResult only
     * reads it on that inline path.
     */
    private Intent resultIntent;

    public SavePhotoTask(Activity activity, Uri outputUri, boolean showWatermark, PhotoLoadListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.outputUri = outputUri;
        this.showWatermark = showWatermark;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean cancel = isCancelled();
        if ( cancel ) {
            return false;
        }
        // If the activity is already gone, there is nothing to export from or write through, so
        // the save fails.
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return false;
        }
        BitmapExporter bitmapExporter = new SizedBitmapExporter(activity);

        Bitmap result = null;
        try {
            // The frame is always off here; only the watermark follows the caller's choice.
            result = bitmapExporter.exportBitmap(false, showWatermark);
        } catch (ExportException e) {
            e.printStackTrace();
            Log.e(tag, "Save photo grid failed!, Err=" + e.getReason());
            return false;
        }
        // Checked again after the export, which is the slowest step, so a cancelled save skips
        // encoding and writing.
        if ( isCancelled() ) {
            return false;
        }
        if ( !BitmapUtils.isValid(result) ) {
            return false;
        }

        // Captured before result is recycled, for the analytics label. For example, 1080 x 1920
        // becomes "1080:1920".
        int width = result.getWidth();
        int height = result.getHeight();

        if (outputUri != null) {
            boolean success = false;
            OutputStream imageOut = null;
            ByteArrayOutputStream byteArrayOut = null;
            try {
                byteArrayOut = new ByteArrayOutputStream();
                byte[] jpegData = null;
                try {
                    // Tries the native encoder at quality 100 first. Any exception, or an empty or
                    // null array, falls back to Bitmap.compress at the same quality.
                    jpegData = TurboJpegEngine.convert(result, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jpegData != null && jpegData.length > 0) {
                    byteArrayOut.write(jpegData);
                } else {
                    result.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOut);
                }
                // The encoded bytes now live in byteArrayOut, so the bitmap can be freed before
                // the slower disk write.
                BitmapUtils.recycle(result);
                if ( isCancelled() ) {
                    return false;
                }
                // Any failure opening or writing the stream lands in the catch below and leaves
                // success false.
                imageOut = activity.getContentResolver().openOutputStream(outputUri);
                byte[] bytes = byteArrayOut.toByteArray();
                imageOut.write(bytes);
                success = true;
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one does not skip
                // closing the other.
                try {
                    if (byteArrayOut != null) {
                        byteArrayOut.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (imageOut != null) {
                        imageOut.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            // A cancellation arriving after a successful write still reports failure, even though
            // the file already exists.
            if (isCancelled()) {
                return false;
            }
            if ( success ) {
                bitmapExporter.setOutputUri(outputUri);

                trackWatermark();
                // Sent only after a successful write, and never on the inline path.
                AnalyticsTracker.trackEvent(activity, "Capture", "Size", width + ":" + height);

                return true;
            }
        } else {
            // no output uri: hand back a downscaled bitmap as inline data
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = width;
            options.outHeight = height;

            // The options carry only the dimensions, with no decoded data. The scale is the
            // reciprocal of the returned sample size, so a sample size of 4 gives 0.25.
            int sampleSize = BitmapUtils.calculateInSampleSize(options, -1, 50 * 1024);
            float scale = 1f / sampleSize;

            Bitmap bitmap = BitmapUtils.scaleBitmap(result, scale);
            BitmapUtils.recycle(result);
            // The bitmap goes in the "data" extra of an intent with action "inline-data";
            // handleResult sets it as the activity result.
            resultIntent = new Intent("inline-data");
            resultIntent.putExtra("data", bitmap);
            return true;
        }
        // Reached only when the Uri write failed.
        return false;
    }

    private void trackWatermark() {
        // The activity may have been collected by now; in that case the watermark event is skipped
        // while the size event still uses the strong reference held in doInBackground.
        Context context = activityRef.get();
        if (context != null) {
            AnalyticsTracker.trackEvent(context, "Capture", "WaterMark", showWatermark ? "Show" : "Hide");
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    /**
     * On cancel or failure, reports onLoadFailed. On success, it sets RESULT_OK, scans the file
     * when it was written to a uri, then passes the uri to onImageSelected; the uri is null for
     * inline data.
     */
    protected void handleResult(Boolean success) {
        if ( isCancelled() ) {
            if (callback != null) {
                callback.onLoadFailed();
            }
        } else {
            if ( !success ) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
            } else {
                Activity activity = activityRef.get();
                // If the activity is gone, no result is set, but the callback is still told of
                // success.
                if (activity != null) {
                    if (outputUri != null) {
                        MediaScanner.scan(activity, outputUri);
                        activity.setResult(Activity.RESULT_OK);
                    } else {
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                    }
                }
                if (callback != null) {
                    callback.onImageSelected(outputUri);
                }
            }
            // Called only on the non-cancelled path.
            super.onPostExecute(success);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onLoadFailed();
        }
    }
}
