/*
 * Resolves the app's folders and does small file chores. Every folder getter goes through mkdirs,
 * so callers get a folder that has been asked to exist. The result of mkdirs is ignored, so a
 * folder that could not be made is still returned. The choice between external and internal
 * storage hangs on isSdCardMounted, which Permissions also uses.
 */
package torsavia.photoeditor.rating;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's folders: its data folder (external when mounted, else internal), the captured images
 * under it, the cache, and the public folder that saved photos go to.
 */
public class Directories {
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getDataDir(Context context) {
        // getExternalFilesDir can give null even while storage is mounted, so the internal files
        // folder is the fallback in both cases.
        File dir = isSdCardMounted() ? context.getExternalFilesDir(null) : null;
        return mkdirs(dir != null ? dir : context.getFilesDir());
    }

    public static File getImageDir(Context context) {
        // Built on getDataDir, so it moves between external and internal storage with it.
        return mkdirs(new File(getDataDir(context), "images"));
    }

    public static File getCacheDir(Context context) {
        File dir = isSdCardMounted() ? context.getExternalCacheDir() : null;
        return mkdirs(dir != null ? dir : context.getCacheDir());
    }

    /** Saved and auto-saved photos go here, where galleries find them. */
    public static File getPhotoDirectory(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Unlike the other folders, this one sits in shared storage and has no internal fallback
        // when storage is unmounted.
        return mkdirs(new File(pictures, "SelfieCamera"));
    }

    public static void prepareAutoSave(Context context) {
        // Called only to create the photo folder; the returned File is discarded.
        getPhotoDirectory(context);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean writeToFile(byte[] data, File file) {
        if (file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file. A missing parent folder or a failed
            // write ends in the false return below.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // close runs in finally, so the handle is released after both success and failure. A
            // close error is swallowed and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /** Deletes everything inside the folder; the folder itself stays. */
    public static void deleteAll(File dir) {
        // listFiles gives null for a non-folder or an unreadable one, which ends the call quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents go first because File.delete removes only empty folders. Failed deletes
                // are ignored.
                deleteAll(file);
            }
            file.delete();
        }
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
