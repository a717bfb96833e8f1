/*
 * Copies an input stream into a file, 1024 bytes at a time through the file's channel, then closes
 * the input, the channel and the output stream. The caller gives up the input stream: it is closed
 * here whether the copy succeeds or fails.
 */
package com.dorvato.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class StreamUtil {


    private StreamUtil() {
        super();
    }


    protected static void copy(final InputStream in, final File dest)
                               throws IOException {
        FileOutputStream outStream = null;
        FileChannel channel = null;
        try {
            // Opening dest this way replaces any content it already had.
            outStream = new FileOutputStream(dest);
            channel = outStream.getChannel();
            int breadLength;
            byte[] bytes = new byte[1024];
            // The loop ends at end of stream, when read returns -1, and also on any read that
            // returns 0 bytes.
            while ((breadLength = in.read(bytes)) > 0) {
                channel.write(ByteBuffer.wrap(bytes, 0, breadLength));
            }
        }
        catch (IOException e) {
            throw e;
        }
        finally {
            if (in != null) {
                in.close();
            }
            if (channel != null) {
                channel.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }
}
