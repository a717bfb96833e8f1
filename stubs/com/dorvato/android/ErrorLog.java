// Stand-in for the in-app ad SDK's error log (not served): writes to logcat only.
package com.dorvato.android;

import android.util.Log;

class ErrorLog {
    static void log(String message, Exception e) {
        Log.w("InsideSdk", message, e);
    }
}
