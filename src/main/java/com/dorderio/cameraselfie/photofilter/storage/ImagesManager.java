/*
 * Stores and inspects image files in the directory given by Directories.getImageDir, through one
 * shared instance. saveImage resolves the file name with getImageFile and writes the bytes there.
 * getImageSize reads the dimensions from EXIF and turns them to match the stored rotation, and
 * falls back to decoding only the bitmap bounds. clearCache deletes everything in the image and
 * cache directories.
 */
package com.dorderio.cameraselfie.photofilter.storage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.camera.ExifOrientation;
import com.dorderio.cameraselfie.photofilter.data.ImageData;
import com.dorderio.cameraselfie.photofilter.exif.ExifReader;
import com.dorderio.cameraselfie.photofilter.util.ImageSize;

import torsavia.photoeditor.rating.Directories;

import java.io.File;

public class ImagesManager {

    private final String tag = "ImagesManager";

    /**
     * The holder class creates the instance the first time getInstance touches it.
     */
    private static class SingletonHolder {
        private static ImagesManager INSTANCE = new ImagesManager();
    }

    public static synchronized ImagesManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ImagesManager() {

    }

    /**
     * Writes the image bytes to the file that getImageFile resolves for the image's file name, and
     * returns that file, or null when it could not be written.
     */
    public File saveImage(Context context, ImageData data) {
        File file = getImageFile(context, data.getFileName());
        return Directories.writeToFile(data.getData(), file) ? file : null;
    }

    public File getImageFile(Context context, String filename) {
        // A null or empty name yields no file.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File dir = Directories.getImageDir(context);
        return new File(dir, filename);
    }

    public ImageSize getImageSize(Context context, String filename) {
        long now = System.currentTimeMillis();
        ImageSize size = null;
        File file = getImageFile(context, filename);
        if (file != null && file.exists()) {
            ExifReader reader = new ExifReader();
            try {
                reader.readExif(file.getAbsolutePath());
                int width = reader.getTagIntValue(ExifReader.TAG_IMAGE_WIDTH);
                int height = reader.getTagIntValue(ExifReader.TAG_IMAGE_LENGTH);
                int orientation = ExifOrientation.getRotationDegrees(reader);
                // A rotation of 90 or 270 degrees swaps the sides. For example, EXIF width 4000
                // and height 3000 at 90 degrees gives an ImageSize of 3000 by 4000, while 0 or 180
                // degrees keeps 4000 by 3000.
                if (orientation % 180 != 0) {
                    size = new ImageSize(height, width);
                } else {
                    size = new ImageSize(width, height);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded, so no pixel memory is allocated; the bounds read
                    // this way are not rotated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    size = new ImageSize(width, height);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Log.d(tag, "search image size used:" + (System.currentTimeMillis() - now) + "ms");
        }
        // Null when the file is missing or when both attempts threw.
        return size;
    }

    public void clearCache(Context context) {
        Directories.deleteAll(Directories.getImageDir(context));
        Directories.deleteAll(Directories.getCacheDir(context));
        Log.e(tag, "delete cache all files");
    }

}
