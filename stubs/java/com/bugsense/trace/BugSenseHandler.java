/*
 * Plain stand-in for BugSense crash reporting (a reporting service, not rebuilt): nothing is sent.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {
	/**
	 * Unlike BugSense, this reports nothing.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
	}
}
