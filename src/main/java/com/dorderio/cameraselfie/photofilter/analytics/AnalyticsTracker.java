/*
 * Provides static entry points for screen and event tracking, and routes each through one of two
 * private helpers. Screen tracking writes the screen name to the Android log, tagged with the
 * calling context's class name. Both helpers then fetch one lazily created shared instance and
 * check the platform API level before reaching their guarded block.
 */
package com.dorderio.cameraselfie.photofilter.analytics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class AnalyticsTracker {
	private static AnalyticsTracker instance = null;
	private static HashMap<String, Object> cache = null;
	
	private AnalyticsTracker() {
	}
	
	public static void trackScreen(Context context, String screenName) {
		logScreen("UA-0-0", context, screenName);
	}
	
	public static void trackEvent(Context context, String category, String action, String label) {
		// Plain events carry a value of 0, so both public event paths end in the same helper.
		trackEventWithValue(context, category, action, label, Long.valueOf(0));
	}
	
	public static void trackEventWithValue(Context context, String category, String action, String label, Long value) {
		sendEvent("UA-0-0", context, category, action, label, value);
	}
	
	private static void logScreen(String trackingId, Context context, String screenName) {
		if (context != null && context.getClass() != null) {
			// The log tag is the fully qualified class name of the context. A null context skips
			// logging but still reaches the instance check.
			Log.i(context.getClass().getName() + "", screenName);
		}
		AnalyticsTracker tracker = getInstance();
		if (tracker != null && tracker.isSupported()) {
		} 
	}
	
	private static void sendEvent(String trackingId, Context context, String category, String action, String label, Long value) {
		AnalyticsTracker tracker = getInstance();
		if (tracker != null && tracker.isSupported()) {
		}
	}
	
	/**
	 * Created on the first tracking call and reused for every later call in the process.
	 */
	private static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}
	
	private boolean isSupported() {
		// True on API level 5 and above.
		return Build.VERSION.SDK_INT >= 5;
	}
}
