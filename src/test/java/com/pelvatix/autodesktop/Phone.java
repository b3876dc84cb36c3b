package com.pelvatix.autodesktop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import autoit.backend.StandInBackend;

import com.pelvatix.autodesktop.helpers.Utils;

/**
 * The tests' side of the phone: one stand-in backend for the run, which the app's autoit.server
 * setting points at, and running the main looper until the app's background work has answered.
 */
public final class Phone {
	private static StandInBackend backend;
	private static String address;

	public static synchronized StandInBackend backend() throws Exception {
		if (backend == null) {
			backend = StandInBackend.fromDataFile();
			address = backend.start(0);
		}
		System.setProperty(Utils.SERVER_PROPERTY, address);
		return backend;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("The app did not get there in time");
			Thread.sleep(20);
		}
	}
}
