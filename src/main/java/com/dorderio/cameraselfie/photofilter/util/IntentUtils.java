/*
 * Both paths build the same ACTION_SEND intent with the photo's URI as the stream extra.
 * shareToApp targets one package and reports back under REQUEST_SHARE, while share goes through
 * the system chooser and asks for no result.
 */
package com.dorderio.cameraselfie.photofilter.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Sends a saved photo to other apps. */
public class IntentUtils {
    /** The request code the screens' onActivityResult expect back from a direct share. */
    public static final int REQUEST_SHARE = 1;

    public static void share(Activity activity, Uri uri, String mime) {
        // The chooser is given a null title.
        activity.startActivity(Intent.createChooser(buildSend(uri, mime), null));
    }

    /** Shares straight to one app; without that app installed, falls back to the chooser. */
    public static void shareToApp(Activity activity, String packageName, Uri uri, String mime) {
        Intent intent = buildSend(uri, mime).setPackage(packageName);
        // Checks that an activity in that package handles the intent before starting it, so a
        // missing app leads to the fallback instead of an ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } else {
            share(activity, uri, mime);
        }
    }

    private static Intent buildSend(Uri uri, String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the URI, which it needs to open a content URI it
        // does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
