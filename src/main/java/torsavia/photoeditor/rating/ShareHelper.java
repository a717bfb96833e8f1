/*
 * Picks the send action by image count. No Uris share only the text, as text/plain. One Uri uses
 * ACTION_SEND with EXTRA_STREAM. Two or more use ACTION_SEND_MULTIPLE with the whole list. The
 * text rides along in every case, and the choice always goes through an untitled chooser.
 */
package torsavia.photoeditor.rating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Shares text with any number of images through the system chooser. */
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(String text, ArrayList<Uri> uris) {
        Intent intent;
        if (uris == null || uris.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        } else if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
