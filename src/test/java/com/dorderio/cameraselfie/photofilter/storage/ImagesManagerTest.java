/*
 * Robolectric tests for the ImagesManager singleton. Each test writes real JPEGs into the paths
 * that getImageFile gives for a name. It then reads them back through getImageSize, which must
 * take EXIF orientation into account, or empties the image and cache folders with clearCache.
 * getImageFile has to resolve a bare name to a writable path before any size query on that name
 * can work.
 */
package com.dorderio.cameraselfie.photofilter.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.dorderio.cameraselfie.photofilter.util.ImageSize;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torsavia.photoeditor.rating.Directories;

@RunWith(RobolectricTestRunner.class)
public class ImagesManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImagesManager manager = ImagesManager.getInstance();

    /**
     * Compresses a blank ARGB_8888 bitmap at quality 90 into the file for name, so the file's
     * decoded bounds are exactly width by height and no EXIF tags are present.
     */
    private File writeJpeg(String name, int width, int height) throws Exception {
        File file = manager.getImageFile(context, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void sizeIsTurnedByTheExifRotation() throws Exception {
        File file = writeJpeg("rotated.jpg", 40, 30);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The stored size stays 40x30 while the orientation says rotate 90; the test expects
        // getImageSize to report 30x40, so the manager swaps width and height by the orientation
        // tag rather than reporting the raw size.
        exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "40");
        exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "30");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file on disk; without it the tags would exist only in this
        // ExifInterface and the manager would read an unrotated 40x30.
        exif.saveAttributes();

        ImageSize size = manager.getImageSize(context, "rotated.jpg");
        assertEquals(30, size.getWidth());
        assertEquals(40, size.getHeight());
    }

    @Test
    public void withoutExifTheDecodedBoundsAreUsed() throws Exception {
        writeJpeg("plain.jpg", 40, 30);
        ImageSize size = manager.getImageSize(context, "plain.jpg");
        assertEquals(40, size.getWidth());
        assertEquals(30, size.getHeight());
        // A name with no file behind it gives null, not a zero size, so callers must check for
        // null.
        assertNull(manager.getImageSize(context, "missing.jpg"));
    }

    @Test
    public void clearCacheEmptiesImageAndCacheFolders() throws Exception {
        writeJpeg("old.jpg", 4, 4);
        // A loose file in the cache folder makes sure clearCache empties that folder as well, not
        // just the image folder.
        new File(Directories.getCacheDir(context), "tmp").createNewFile();
        manager.clearCache(context);
        // File.list returns null for a path that is not a directory, so a length of 0 also shows
        // that the folders themselves survive clearCache and only their contents go.
        assertEquals(0, Directories.getImageDir(context).list().length);
        assertEquals(0, Directories.getCacheDir(context).list().length);
    }
}
