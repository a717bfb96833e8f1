/*
 * Reads the orientation tag through ExifReader and maps the three pure rotations to clockwise
 * degrees.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.media.ExifInterface;

import com.dorderio.cameraselfie.photofilter.exif.ExifReader;

/** Turns the EXIF orientation tag into the clockwise rotation that shows the image upright. */
public class ExifOrientation {
    public static int getRotationDegrees(ExifReader reader) {
        int orientation;
        try {
            // Any exception while reading the tag counts as no rotation.
            orientation = reader.getTagIntValue(ExifReader.TAG_ORIENTATION);
        } catch (Exception e) {
            return 0;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            // Normal, undefined and every mirrored orientation give 0, so mirroring and the
            // mirrored turns are ignored.
            default:
                return 0;
        }
    }
}
