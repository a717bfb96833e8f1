/*
 * Storage checks. The mounted state comes from Directories.isSdCardMounted. The free-space check
 * turns minMb into bytes, so 50 becomes 52,428,800 and is compared with StatFs available bytes.
 */
package torsavia.photoeditor.rating;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class Permissions {
    /** External storage is mounted and writable. */
    public static boolean isStorageReady() {
        return Directories.isSdCardMounted();
    }

    /** Mounted, with at least minMb megabytes free. */
    public static boolean isStorageReady(Context context, long minMb) {
        if (!isStorageReady()) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= minMb * 1024 * 1024;
    }
}
