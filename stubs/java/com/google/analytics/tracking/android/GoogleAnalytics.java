/*
 * Plain stand-in for Google Analytics v2 (an analytics service, not rebuilt): it hands out
 * trackers and keeps the default one, and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private Tracker defaultTracker;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public Tracker getDefaultTracker() {
		return defaultTracker;
	}

	public void setDefaultTracker(Tracker tracker) {
		defaultTracker = tracker;
	}
}
