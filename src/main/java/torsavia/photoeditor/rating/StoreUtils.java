package torsavia.photoeditor.rating;

import android.content.Context;

/** Opens the app's page in the store app, or on the store's web site without one. */
public class StoreUtils {
    public static void openStorePage(Context context, String packageName) {
        android.content.Intent market = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + packageName));
        if (market.resolveActivity(context.getPackageManager()) != null) {
            LinkOpener.open(context, "market://details?id=" + packageName);
        } else {
            LinkOpener.open(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
