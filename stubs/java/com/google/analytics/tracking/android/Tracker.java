/*
 * Plain stand-in for Google Analytics v2's Tracker: it logs each hit instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Ignored here; Google Analytics v2 starts a new session.
	 */
	public void setStartSession(boolean startSession) {
	}

	public void close() {
	}

	public void sendView(String screen) {
		Log.d("Analytics", trackingId + " view " + screen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("Analytics", trackingId + " event " + category + "/" + action + "/" + label + "/" + value);
	}
}
