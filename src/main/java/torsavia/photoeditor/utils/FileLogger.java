/*
 * Each message opens the file in append mode, writes one line prefixed with a millisecond
 * timestamp, and closes it again, so nothing stays open between calls. The String overload is
 * synchronized, so lines from different threads don't mix within one instance. The Throwable
 * overload formats the stack trace and goes through it.
 */
package torsavia.photoeditor.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends time-stamped lines and caught errors to a log file. */
public class FileLogger {
    private final File file;

    public FileLogger(String path) {
        this.file = new File(path);
    }

    public synchronized void log(String message) {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(file, true));
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public void log(Throwable error, boolean fatal) {
        log((fatal ? "FATAL " : "") + android.util.Log.getStackTraceString(error));
    }
}
