/*
 * Eager singleton. getLogPath builds the absolute path of log.txt inside the app's internal files
 * directory, relying on AppContext already holding a context.
 */
package com.dorderio.cameraselfie.photofilter.common;

import com.dorderio.cameraselfie.photofilter.util.AppContext;

import java.io.File;

/** Where the app keeps its own files, found without a caller's Context. */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    public String getLogPath() {
        return new File(AppContext.getInstance().getContext().getFilesDir(), "log.txt").getAbsolutePath();
    }
}
