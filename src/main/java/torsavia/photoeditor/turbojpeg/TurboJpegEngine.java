/*
 * Encodes through Bitmap.compress into a memory buffer and returns the bytes. quality goes
 * straight to the encoder, on its 0 to 100 scale.
 */
package torsavia.photoeditor.turbojpeg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Encodes a bitmap as JPEG bytes. */
public class TurboJpegEngine {
    public static byte[] convert(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
