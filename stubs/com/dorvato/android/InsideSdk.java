// Stand-in for the in-app ad SDK (not served): holds no placements and loads nothing.
package com.dorvato.android;

import android.app.Application;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class InsideSdk {
    private static final InsideSdk INSTANCE = new InsideSdk();

    static InsideSdk getInstance() {
        return INSTANCE;
    }

    static void initialize(InsideSdk sdk) {
    }

    static void initializeWithApplication(InsideSdk sdk, Application application) throws Exception {
    }

    static void loadConfig(InsideSdk sdk, String json) throws InsideException {
    }

    static void loadConfigStream(InsideSdk sdk, String json, InputStream stream) throws InsideException {
    }

    static void updateConfigStream(InsideSdk sdk, String ref, InputStream stream) throws InsideException {
    }

    static void setProperties(InsideSdk sdk, Properties properties) {
    }

    static void configure(InsideSdk sdk, boolean loadImages, int cacheSize) {
    }

    static Object find(InsideSdk sdk, String id) {
        return null;
    }

    List<AdPlacement> getPlacements() {
        return new ArrayList<AdPlacement>();
    }
}
