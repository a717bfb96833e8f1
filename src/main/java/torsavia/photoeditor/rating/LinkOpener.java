/*
 * Builds a VIEW intent for the parsed target. NEW_TASK lets a non-activity context start it. Any
 * exception, such as ActivityNotFoundException, is printed and dropped.
 */
package torsavia.photoeditor.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a store or web link; a link nothing can open is ignored. */
public class LinkOpener {
    public static void open(Context context, String target) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
