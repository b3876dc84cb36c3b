/*
 * Robolectric tests walk the app's first screens: the splash's timed hand-off to login, logging in
 * with good, wrong and empty credentials, and the home screen's tiles and exit. Phone.backend()
 * runs before every test. Results are read from the intents the activities start, the alert
 * dialogs they show and the preferences they store.
 */
package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelvatix.autodesktop.model.Prefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-3: the splash, logging in and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void backend() throws Exception {
		Phone.backend();
	}

	@Test
	public void splashLeadsToLoginAfterThreeSeconds() {
		SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		// 2900 ms stays just under the three-second delay, so no intent may exist yet; the next
		// 200 ms brings the clock to 3100 ms, past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// getNextStartedActivity takes the intent off the shadow's queue, so each started activity
		// can be read only once.
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	private MainActivity logIn(String user, String password, boolean remember) throws Exception {
		final MainActivity login = Robolectric.setupActivity(MainActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(remember);
		login.findViewById(R.id.login_Button).performClick();
		// The lambda rereads the activity's isClickable field each time waitFor evaluates it,
		// which is why login is declared final.
		Phone.waitFor(() -> login.isClickable);
		return login;
	}

	@Test
	public void loggingInReachesHomeAndKeepsTheSession() throws Exception {
		MainActivity login = logIn("sælger", "bil2024", true);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(login.mApp.getSessionId());
		assertEquals(3, login.mApp.getCompanyId());
		Prefs prefs = new Prefs(login);
		// The default "null" is plain text, so an absent key reads as "null", the value that the
		// second login, with remember off, must leave for the password.
		assertEquals("sælger", prefs.getValue("User", "null"));
		assertEquals("bil2024", prefs.getValue("Password", "null"));

		logIn("sælger", "bil2024", false);
		assertEquals("null", new Prefs(login).getValue("Password", "null"));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		MainActivity login = logIn("sælger", "forkert", false);
		assertNull(shadowOf(login).getNextStartedActivity());
		// getLatestAlertDialog gives the most recently shown dialog, so the empty-field check
		// below sees its own warning rather than this failure dialog.
		assertEquals("Login mislykkedes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		login = logIn("", "", false);
		assertNull(shadowOf(login).getNextStartedActivity());
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.login_warning_title), shadowOf(warning).getTitle());
		assertEquals(login.getString(R.string.login_warning_message), shadowOf(warning).getMessage());
	}

	@Test
	public void homeOpensEachTabAndExitCloses() {
		DashboardActivity home = Robolectric.setupActivity(DashboardActivity.class);
		// A tile's index doubles as the expected tab: kunder_layout at index 1 must send
		// SELECT_TAB 1 and open tab 1, and the default -1 makes a missing extra fail.
		int[] items = { R.id.biler_layout, R.id.kunder_layout, R.id.reservation_layout };
		for (int tab = 0; tab < items.length; tab++) {
			home.findViewById(items[tab]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(MainBilerActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(tab, next.getIntExtra("SELECT_TAB", -1));
			assertEquals(tab, Robolectric.buildActivity(MainBilerActivity.class, next).setup().get().getTabHost().getCurrentTab());
		}
		// Back alone must not finish home; only the exit tile does.
		home.onBackPressed();
		assertTrue(!home.isFinishing());
		home.findViewById(R.id.exit_layout).performClick();
		assertTrue(home.isFinishing());
	}
}
