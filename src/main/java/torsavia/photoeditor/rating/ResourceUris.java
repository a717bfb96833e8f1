/*
 * Unrelated device and Uri helpers. Each is a single query on the Context's ActivityManager,
 * Resources or package name, and they share no state.
 */
package torsavia.photoeditor.rating;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

public class ResourceUris {
    public static boolean isOpenGl20Supported(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is 2.0, and 3.0
        // (0x30000) also passes.
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** The file path of a file Uri; null for null. */
    public static String toPath(Uri uri) {
        return uri == null ? null : uri.getPath();
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list. Services are matched by fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Uri getResourceUri(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId);
    }
}
