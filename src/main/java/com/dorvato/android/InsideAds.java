/*
 * Static entry points that fetch the InsideSdk singleton and hand it to the matching static
 * InsideSdk method, so every call acts on that one shared instance. Setup, configuration, loading
 * and lookup all go through here. Exceptions declared by the InsideSdk methods reach the caller
 * unchanged.
 */
package com.dorvato.android;

import android.app.Application;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class InsideAds {


    static void initSdk() {
        final InsideSdk sdk = InsideSdk.getInstance();
        InsideSdk.initialize(sdk);
    }


    static void initSdkWithApplication(final Context application) throws Exception {
        final InsideSdk sdk = InsideSdk.getInstance();
        // The cast throws ClassCastException unless the Context passed in is itself an
        // Application.
        InsideSdk.initializeWithApplication(sdk, (Application)application);
    }


    static void loadConfig(final String configJson) throws InsideException {
        InsideSdk sdk = InsideSdk.getInstance();
        InsideSdk.loadConfig(sdk, configJson);
    }

    static void loadConfigStream(final String json, final InputStream stream) throws InsideException {
        InsideSdk sdk = InsideSdk.getInstance();
        InsideSdk.loadConfigStream(sdk, json, stream);
    }


    static void setProperties(final Properties props) {
        final InsideSdk sdk = InsideSdk.getInstance();
        InsideSdk.setProperties(sdk, props);
    }


    static void configure(final boolean loadImages, final int cacheSize) {
        InsideSdk sdk = InsideSdk.getInstance();
        InsideSdk.configure(sdk, loadImages, cacheSize);
    }


    static List getLocations() {
        List placements = new ArrayList();
        final InsideSdk sdk = InsideSdk.getInstance();
        // Collects only each placement's location, in the order getPlacements yields them; an
        // empty placement list gives an empty result.
        for (AdPlacement placement : (List<AdPlacement>) sdk.getPlacements()) {
            placements.add(placement.getLocation());
        }
        return placements;
    }


    static void updateConfigStream(final String ref, final InputStream stream) throws InsideException {
        InsideSdk sdk = InsideSdk.getInstance();
        InsideSdk.updateConfigStream(sdk, ref, stream);
    }


    static boolean isAvailable(final String id) {
        final InsideSdk sdk = InsideSdk.getInstance();
        // An id counts as available when InsideSdk.find returns any non-null result for it.
        return InsideSdk.find(sdk, id) != null;
    }
}
