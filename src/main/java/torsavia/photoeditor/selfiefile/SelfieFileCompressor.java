/*
 * Packs camera frames into the SelfieFile format and opens them again for decoding. compress makes
 * a bitmap from raw RGBA bytes, rotates it upright and encodes it as JPEG at quality 95. It then
 * writes header and JPEG together through SelfieFile.toBytes. openImage hands decoders a stream
 * positioned at the image data, with or without a header in front.
 */
package torsavia.photoeditor.selfiefile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.ixvovia.photogrid.selfie.SelfieFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Writes an RGBA camera frame as a selfie file: the SelfieFile header with the upright size, which
 * SaveImageTask reads, followed by the frame as a JPEG turned upright by the device orientation.
 */
public class SelfieFileCompressor {
    public static boolean compress(byte[] rgba, int width, int height, int orientation, String outPath) throws IOException {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // rgba must hold at least width * height * 4 bytes in row order, since each ARGB_8888
        // pixel takes four.
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        Bitmap upright = frame;
        // Any multiple of 360, including 0 and -360, skips the copy. Otherwise, 90 for example
        // turns a 640x480 frame into 480x640, and the unrotated source is recycled once copied.
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            upright = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true);
            frame.recycle();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        boolean encoded = upright.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The header takes the rotated size and the JPEG length, all read before upright is
        // recycled.
        SelfieFile.SelfieHeader header = new SelfieFile.SelfieHeader();
        header.setWidth(upright.getWidth());
        header.setHeight(upright.getHeight());
        header.setDataLength(jpeg.size());
        upright.recycle();
        // A failed encode returns before the output file is opened, so nothing is written.
        if (!encoded) {
            return false;
        }
        SelfieFile file = new SelfieFile();
        file.setHeader(header);
        file.setData(jpeg.toByteArray());
        // Opening replaces any file at outPath. An IOException from opening or writing goes up to
        // the caller.
        FileOutputStream out = new FileOutputStream(outPath);
        try {
            out.write(file.toBytes());
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } finally {
            // close runs on every path, including the false return when toBytes throws
            // IllegalAccessException.
            out.close();
        }
    }

    /** Opens the image behind the Uri for decoding, past the header when it is a selfie file. */
    public static InputStream openImage(Context context, Uri uri) throws IOException {
        InputStream in = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
        // Marking before the read lets reset rewind to the start. The limit equals the header
        // length, the most read before a reset.
        in.mark(SelfieFile.SelfieHeader.HEADER_LENGTH);
        byte[] header = new byte[SelfieFile.SelfieHeader.HEADER_LENGTH];
        try {
            // A short read, as from a source smaller than the header, falls through to reset. An
            // exception from parse also ends at reset.
            if (in.read(header) == header.length) {
                // The parse only checks the bytes; its result is dropped, and the stream goes back
                // already past the header.
                new SelfieFile.SelfieHeader().parse(header);
                return in;
            }
        } catch (IllegalAccessException e) {
            // not a selfie file: decode it from the start
        }
        in.reset();
        return in;
    }
}
