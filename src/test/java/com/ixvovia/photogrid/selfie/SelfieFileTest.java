/*
 * Tests SelfieFile's binary layout: a fixed-length header (width, height, format, declared data
 * length) followed by the raw data. toBytes writes the file, readFile reads header and body, and
 * readHeader reads the header alone. A file the reader refuses leaves getData null, or makes
 * readHeader return null, and nothing is thrown.
 */
package com.ixvovia.photogrid.selfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfieFileTest {

    /**
     * Builds a 4x3 file of format 1 whose declared length may differ from the real data length, so
     * the tests can make inconsistent files on purpose.
     */
    private static byte[] write(byte[] data, int declaredLength) throws Exception {
        SelfieFile.SelfieHeader header = new SelfieFile.SelfieHeader();
        header.setWidth(4);
        header.setHeight(3);
        header.setFormat(1);
        header.setDataLength(declaredLength);
        SelfieFile file = new SelfieFile();
        file.setHeader(header);
        file.setData(data);
        return file.toBytes();
    }

    @Test
    public void lsbmpFileRoundTrip() throws Exception {
        // 4 x 3 x 4 = 48 bytes, four per pixel, each set to its own index so that a dropped or
        // shifted byte shows up in the comparison.
        byte[] data = new byte[4 * 3 * 4];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        byte[] bytes = write(data, data.length);
        // The output is the header followed directly by the data, with no padding: HEADER_LENGTH +
        // 48 bytes.
        assertEquals(SelfieFile.SelfieHeader.HEADER_LENGTH + data.length, bytes.length);

        SelfieFile read = new SelfieFile();
        read.readFile(new ByteArrayInputStream(bytes));
        assertArrayEquals(data, read.getData());
        // A stream that hands over at most ten bytes a read gives the same file.
        SelfieFile trickled = new SelfieFile();
        // readFile must keep reading until the body is complete, since a single read here returns
        // at most 10 bytes.
        trickled.readFile(new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 10));
            }
        });
        assertArrayEquals(data, trickled.getData());
        SelfieFile.SelfieHeader header = read.readHeader(new ByteArrayInputStream(bytes));
        assertEquals(4, header.getWidth());
        assertEquals(3, header.getHeight());
    }

    @Test
    public void bodyLongerThanDeclaredAndForeignFilesAreRejected() throws Exception {
        SelfieFile tooLong = new SelfieFile();
        // 8 data bytes against a declared 4: readFile rejects the file instead of cutting it to
        // the declared length.
        tooLong.readFile(new ByteArrayInputStream(write(new byte[8], 4)));
        assertNull(tooLong.getData());

        byte[] foreign = write(new byte[4], 4);
        // Changing only the first byte makes both readFile and readHeader refuse the file, so that
        // byte is checked before anything else is trusted.
        foreign[0] = 'X';
        SelfieFile other = new SelfieFile();
        other.readFile(new ByteArrayInputStream(foreign));
        assertNull(other.getData());
        assertNull(other.readHeader(new ByteArrayInputStream(foreign)));
    }
}
