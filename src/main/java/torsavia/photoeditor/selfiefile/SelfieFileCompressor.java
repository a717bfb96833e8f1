package torsavia.photoeditor.selfiefile;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Writes an RGBA camera frame as a JPEG, turned upright by the device orientation. */
public class SelfieFileCompressor {
    public static boolean compress(byte[] rgba, int width, int height, int orientation, String outPath) throws IOException {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        Bitmap upright = frame;
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            upright = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true);
            frame.recycle();
        }
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            return upright.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
            upright.recycle();
        }
    }
}
