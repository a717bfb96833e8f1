/*
 * Writes everything under one tag: messages at info level, and throwables at error level with
 * "fatal" or "caught" as the message. The static log builds a throwaway instance for one-off
 * calls.
 */
package torsavia.photoeditor.rating;

import android.content.Context;
import android.util.Log;

/** Breadcrumbs and caught errors, written to the log. */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public ErrorLogger(Context context) {
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void logError(Throwable error, boolean fatal) {
        Log.e(TAG, fatal ? "fatal" : "caught", error);
    }

    public static void log(Context context, Throwable error, boolean fatal) {
        new ErrorLogger(context).logError(error, fatal);
    }
}
