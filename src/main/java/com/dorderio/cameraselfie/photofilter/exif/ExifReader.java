/*
 * Puts Android's ExifInterface behind numeric tag constants. readExif loads a file and
 * getTagIntValue reads one tag as an int. readExif must be called first, because exif stays null
 * until then; a failed load keeps any earlier file's data.
 */
package com.dorderio.cameraselfie.photofilter.exif;

import android.media.ExifInterface;

import java.io.IOException;

/** Reads integer EXIF tags of an image file by their tag number. */
public class ExifReader {
    public static final int TAG_IMAGE_WIDTH = 0x0100;
    public static final int TAG_IMAGE_LENGTH = 0x0101;
    public static final int TAG_ORIENTATION = 0x0112;

    private ExifInterface exif;

    public void readExif(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /** Throws when the tag is absent, so that callers can measure the image another way. */
    public int getTagIntValue(int tag) throws IOException {
        // -1 is the default for a missing tag, so any negative value is treated as absent.
        int value = exif.getAttributeInt(nameOf(tag), -1);
        if (value < 0) {
            throw new IOException("No EXIF tag " + tag);
        }
        return value;
    }

    private static String nameOf(int tag) {
        switch (tag) {
            case TAG_IMAGE_WIDTH:
                return ExifInterface.TAG_IMAGE_WIDTH;
            case TAG_IMAGE_LENGTH:
                return ExifInterface.TAG_IMAGE_LENGTH;
            case TAG_ORIENTATION:
                return ExifInterface.TAG_ORIENTATION;
            default:
                // Only the three constants are supported; any other number is rejected rather than
                // reported as a missing tag.
                throw new IllegalArgumentException("Unknown tag " + tag);
        }
    }
}
