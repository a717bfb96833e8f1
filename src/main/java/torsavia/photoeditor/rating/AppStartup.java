/*
 * Adds one to the LaunchTimes count in the default shared preferences each run. The first run
 * stores 1, because a missing key reads as 0.
 */
package torsavia.photoeditor.rating;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Counts the app's launches. */
public class AppStartup {
    public static void init(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putInt("LaunchTimes", prefs.getInt("LaunchTimes", 0) + 1).apply();
    }
}
