/*
 * Writes each event string at info level under the Event tag.
 */
package torsavia.photoeditor.rating;

import android.util.Log;

/** Breadcrumbs of what the user did, written to the log. */
public class EventLogger {
    public static void log(String event) {
        Log.i("Event", event);
    }
}
