// Stand-in for the Facebook SDK's app-events logger (not served): silent, nothing is sent.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /**
     * Empty here; Facebook's logs an app activation.
     */
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
