/*
 * Hands the URI's path to the media scanner with no MIME type and no callback, so the scan runs in
 * the background and nothing reports when it ends. A null URI or a null path is skipped.
 */
package com.dorderio.cameraselfie.photofilter.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Adds a saved file to the media store so that galleries see it. */
public class MediaScanner {
    public static void scan(Context context, Uri uri) {
        if (uri != null && uri.getPath() != null) {
            MediaScannerConnection.scanFile(context, new String[] {uri.getPath()}, null, null);
        }
    }
}
