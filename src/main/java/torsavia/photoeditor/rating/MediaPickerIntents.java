/*
 * Builds a gallery ACTION_PICK intent aimed at MediaStore's external video or image collection,
 * chosen from the MIME type passed in.
 */
package torsavia.photoeditor.rating;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/** An intent that picks one image or video from the gallery. */
public class MediaPickerIntents {
    public static Intent create(Activity activity, String mime, boolean samsung) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (mime.startsWith("video")) {
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mime);
        } else {
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mime);
        }
        return intent;
    }
}
