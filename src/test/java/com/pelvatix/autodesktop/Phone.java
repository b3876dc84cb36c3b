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
	/**
	 * One backend serves the whole run. It is started once on port 0, meaning any free port, and
	 * later calls only reset its data.
	 */
	private static StandInBackend backend;
	private static String address;

	/** The backend, with its data as the data file has it. */
	public static synchronized StandInBackend backend() throws Exception {
		if (backend == null) {
			backend = StandInBackend.fromDataFile();
			address = backend.start(0);
		} else {
			backend.reset();
		}
		// Set on every call. The app reads the server address from this property, so it must be in
		// place before an activity makes a call.
		System.setProperty(Utils.SERVER_PROPERTY, address);
		return backend;
	}

	/** Logs the app in as the data's salesperson, as LoginTask does after a login. */
	public static App logIn() throws Exception {
		backend();
		App app = (App) org.robolectric.RuntimeEnvironment.getApplication();
		com.pelvatix.autodesktop.model.LoginResponse login = new com.pelvatix.autodesktop.webservices.soap.IAutoItLogin()
				.authenticate("sælger", "bil2024");
		// Later app calls use these values, so a test can make a call fail by replacing the
		// session id.
		app.setSessionId(login.getSessionId());
		app.setCompanyId(login.getCompanyId());
		app.setEnterpriseId(login.getEnterpriseId());
		com.pelvatix.autodesktop.model.Global.userName = login.getFirstName() + " " + login.getLastName();
		com.pelvatix.autodesktop.model.Global.userId = login.getUserId();
		return app;
	}

	/** The fragment that the activity's screen shows now. */
	public static android.support.v4.app.Fragment shown(android.support.v4.app.FragmentActivity activity) {
		// Pending transactions are committed first. Without that, a fragment that was just
		// replaced would still be found.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
	}

	public static void waitForScreen(android.support.v4.app.FragmentActivity activity,
			Class<? extends android.support.v4.app.Fragment> screen) throws Exception {
		waitFor(() -> screen.isInstance(shown(activity)));
	}

	/** Waits for the dialog with the message. */
	public static void waitForMessage(String message) throws Exception {
		// Only the latest dialog is compared. A dialog left from earlier with the same message
		// matches at once, which is why some tests reset ShadowAlertDialog first.
		waitFor(() -> message.equals(String.valueOf(
				shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the tasks that background work has posted to the main thread. The sleep gives
			// the background threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("The app did not get there in time");
			Thread.sleep(20);
		}
	}
}
