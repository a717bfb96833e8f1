/*
 * Logs the uncaught throwable with the failing thread's name, then chains to the earlier default
 * handler.
 */
package torsavia.photoeditor.rating;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was there before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * This is read when the object is built, before it can be installed, so it holds whatever
     * default was in place then. When that was null, handling ends after the log line.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(Context context) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("CrashHandler", "uncaught in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
