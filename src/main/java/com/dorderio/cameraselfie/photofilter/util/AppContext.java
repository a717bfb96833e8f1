/*
 * Keeps one application context in a static singleton. init must run before getContext, which
 * returns null until then. Storing the application context rather than the one passed in means no
 * activity is held.
 */
package com.dorderio.cameraselfie.photofilter.util;

import android.content.Context;

/**
 * Holds the application context for code that has none of its own. SelfieApplication sets it at
 * start.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
