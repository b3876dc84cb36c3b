/*
 * Plain stand-in for Google Analytics v2's GAServiceManager: there is nothing to dispatch.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	/**
	 * Ignored, unlike Google Analytics.
	 */
	public void setDispatchPeriod(int seconds) {
	}
}
