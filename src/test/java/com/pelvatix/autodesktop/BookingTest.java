/*
 * Drives the car tab under Robolectric into a car's reservation list and on through the booking
 * screens, checking what each screen shows and what the backend holds afterwards. The @Before
 * method logs in, builds the tab host, and steps from car 1's details to that car's reservations,
 * so every test starts there. bookForBirgitte continues from there to the signing screen, and
 * pickDate and pickTime work the date and time dialogs. Each step waits through Phone for the
 * screen or condition it needs before going on.
 */
package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import autoit.backend.StandInBackend;

import com.google.gson.JsonObject;
import com.pelvatix.autodesktop.fragments.AboutFragment;
import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.BilerListReservationFragment;
import com.pelvatix.autodesktop.fragments.BilerRegisterReservation;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.fragments.IndexibleCustomerListFragment;
import com.pelvatix.autodesktop.fragments.PerformReservationFragment;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nt.finger.paint.FingerPaint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 and 9: a car's reservations, and booking a test drive. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	/**
	 * The tab host, which aPickedStart... does not use but aSignedBooking... expects to finish
	 * after printing.
	 */
	private MainBilerActivity tabs;
	private BilerLIstActivity activity;
	/**
	 * The data behind the web calls; tests read its JSON collections to see what a booking stored.
	 */
	private StandInBackend backend;

	@Before
	public void openCarOneReservations() throws Exception {
		Phone.logIn();
		backend = Phone.backend();
		// Global is reached through getInstance, so a signature set in an earlier test would carry
		// over, and savingWithoutASignatureAsksForOne needs none set.
		Global.getInstance().setmBase64Signature(null);
		tabs = Robolectric.buildActivity(MainBilerActivity.class, new Intent().putExtra("SELECT_TAB", 0)).setup().get();
		// The tab's screen, inside the tab host as the phone shows it
		activity = Robolectric.setupActivity(BilerLIstActivity.class);
		shadowOf(activity).setParent(tabs);
		// Row 1 can only be clicked once the vehicle list has loaded.
		Phone.waitFor(() -> tab().mVehicleList.size() > 0);
		tab().getListAdapter().getView(1, null, tab().getListView()).performClick(); // car 1
		Phone.waitForScreen(activity, BilerListDetailFragment.class);
		// The details are read again and the picture loaded before the user taps on
		Phone.waitFor(() -> view(R.id.biler_image1).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		activity.rightButton.performClick(); // "Reservér"
		Phone.waitForScreen(activity, BilerListReservationFragment.class);
		// The sort tests use the list right away, so setup waits until its adapter is set.
		Phone.waitFor(() -> ((BilerListReservationFragment) Phone.shown(activity)).getListAdapter() != null);
	}

	/**
	 * Looked up on each call, so it returns whatever fragment the manager currently holds in
	 * R.id.mainFragment.
	 */
	private BilerTabFragment tab() {
		return (BilerTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
	}

	/**
	 * Searches the fragment that Phone.shown reports as current, so the same id lookups follow the
	 * user from screen to screen.
	 */
	private View view(int id) {
		return Phone.shown(activity).getView().findViewById(id);
	}

	/**
	 * Reads first names in the fragment's current testDrives order, which is the order the sort
	 * toggles change.
	 */
	private static List<String> names(BilerListReservationFragment list) {
		List<String> names = new ArrayList<String>();
		for (TestDrive drive : list.testDrives)
			names.add(drive.getC_Name1());
		return names;
	}

	/** From the car's reservations to the signing screen, with Birgitte and the first plate. */
	private PerformReservationFragment bookForBirgitte() throws Exception {
		// On the reservation list, the right button opens the registration form.
		activity.rightButton.performClick();
		Phone.waitForScreen(activity, BilerRegisterReservation.class);
		view(R.id.register_numberplate).performClick();
		// Matches the plate dialog by its title, because some other alert could be the latest
		// dialog.
		Phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Vælg nummerplade".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// Item 1 is the second plate, and the label then shows its name and number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Prøve 2 (XP 10 002)", ((TextView) view(R.id.liscence_number)).getText().toString());

		view(R.id.register_customer).performClick();
		Phone.waitForScreen(activity, AboutFragment.class);
		EditText name = (EditText) view(R.id.kunder_username);
		// Gives the activity a focused view, as typing on the phone would, before the text is set.
		shadowOf(activity).setCurrentFocus(name);
		name.setText("Birgitte");
		view(R.id.kunder_button).performClick();
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		IndexibleCustomerListFragment customers = (IndexibleCustomerListFragment) Phone.shown(activity);
		// The click goes to the row's nameLL view rather than to the row itself.
		customers.getListAdapter().getView(1, null, customers.getListView()).findViewById(R.id.nameLL).performClick();
		Phone.waitForScreen(activity, CustomerDetailFragment.class);
		// On the customer's details, the right button reads "Udført" and brings the chosen
		// customer back to the form.
		assertEquals("Udført", activity.rightButton.getText().toString());
		activity.rightButton.performClick();
		Phone.waitForScreen(activity, BilerRegisterReservation.class);
		assertEquals("Birgitte Nielsen", ((TextView) view(R.id.customer_name)).getText().toString());

		// With the plate and customer filled in, this goes on to the signing screen.
		view(R.id.register_customer_biler).performClick();
		Phone.waitForScreen(activity, PerformReservationFragment.class);
		return (PerformReservationFragment) Phone.shown(activity);
	}

	@Test
	public void theCarsReservationsAreSortedByNameOrDate() throws Exception {
		BilerListReservationFragment list = (BilerListReservationFragment) Phone.shown(activity);
		assertEquals("[Anders, Carsten]", names(list).toString());
		// One tap on the name toggle turns Anders, Carsten into Carsten, Anders. Each tap on the
		// date toggle flips the date order, giving Carsten first and then Anders first again.
		view(R.id.navnRadioBtn).performClick();
		assertEquals("[Carsten, Anders]", names(list).toString());
		view(R.id.dateRadioBtn).performClick();
		assertEquals("[Carsten, Anders]", names(list).toString()); // 09/15 before 11/20
		view(R.id.dateRadioBtn).performClick();
		assertEquals("[Anders, Carsten]", names(list).toString());
		// A reservation without its times shows none
		TestDrive undated = new TestDrive();
		undated.setC_Name1("Dorthe");
		list.testDrives.add(undated);
		// The adapter reads testDrives as it is, so the added drive shows as row 2 without a
		// reload.
		View row = list.getListAdapter().getView(2, null, list.getListView());
		assertEquals("", ((TextView) row.findViewById(R.id.biler_reservation_time)).getText().toString());
	}

	@Test
	public void theSortTogglesOfAListThatFailedToLoadDoNothing() throws Exception {
		// Goes back to the details, so that the reservations can be opened again with a session
		// the backend refuses.
		activity.onBackPressed();
		Phone.waitForScreen(activity, BilerListDetailFragment.class);
		activity.mApp.setSessionId("udløbet");
		activity.rightButton.performClick();
		Phone.waitForScreen(activity, BilerListReservationFragment.class);
		// The failed load is recognised by its error text.
		Phone.waitForMessage("Der opstod en fejl");
		// After the failed load, the date toggle must leave the list empty.
		view(R.id.dateRadioBtn).performClick();
		assertTrue(names((BilerListReservationFragment) Phone.shown(activity)).isEmpty());
	}

	@Test
	public void aSignedBookingIsListedAndItsAgreementOpens() throws Exception {
		PerformReservationFragment signing = bookForBirgitte();
		// Tapping the signature area starts FingerPaint, and the test builds that activity from
		// the started intent.
		view(R.id.viewSwitcher1).performClick();
		Intent sign = shadowOf(activity).getNextStartedActivity();
		FingerPaint paint = Robolectric.buildActivity(FingerPaint.class, sign).setup().get();
		// In the paint screen's content view, child 0 is the save button and child 1 is the
		// drawing canvas.
		View pad = ((android.view.ViewGroup) paint.findViewById(android.R.id.content)).getChildAt(0);
		View canvas = ((android.view.ViewGroup) pad).getChildAt(1);
		long now = SystemClock.uptimeMillis();
		// A down, move and up event at three points draws one stroke.
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 20, 0));
		((android.view.ViewGroup) pad).getChildAt(0).performClick(); // "Gem"
		// Saving finishes the paint screen and hands the signature back to the booking.
		assertTrue(paint.isFinishing());

		// With a signature present, submitting stores the booking, and the resulting dialog offers
		// to print.
		view(R.id.submit_car_reservation).performClick();
		Phone.waitForMessage("Reservationen gennemført");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Print"
		Phone.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The agreement opens in MuPDFActivity from a file. Its bytes must start with %PDF and
		// contain an image object.
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.artifex.mupdf.MuPDFActivity.class.getName(), pdf.getComponent().getClassName());
		byte[] document = Files.readAllBytes(new File(pdf.getData().getPath()).toPath());
		assertEquals("%PDF", new String(document, 0, 4, "ISO-8859-1"));
		assertTrue(new String(document, "ISO-8859-1").contains("/Subtype /Image"));
		// Printing also finishes the tab host.
		assertTrue(tabs.isFinishing());

		// get(1) is the second test drive stored for CustomerId 2, which is the one just booked.
		JsonObject booked = backend.where("testDrives", "CustomerId", "2").get(1);
		assertEquals(1, booked.get("CarId").getAsInt());
		// Plate id 2 matches the second item picked in the plate dialog.
		assertEquals(2, booked.get("CarPlateId").getAsInt());
		assertTrue(booked.get("CanContactCustomer").getAsBoolean()); // the box shows ticked
		// The car's reservation list reads the car's test drives
		List<String> drivers = new ArrayList<String>();
		// Read back through the SOAP client, the new booking comes after car 1's two earlier
		// drives.
		for (TestDrive drive : new com.pelvatix.autodesktop.webservices.soap.IAutoItMobile()
				.getTestDrivesByVehicle(activity.mApp.getSessionId(), 1L))
			drivers.add(drive.getC_Name1());
		assertEquals("[Anders, Carsten, Birgitte]", drivers.toString());
	}

	@Test
	public void savingWithoutASignatureAsksForOne() throws Exception {
		bookForBirgitte();
		// The count is taken before submitting, to show that nothing is stored while the signature
		// is missing.
		int drives = backend.data.getAsJsonArray("testDrives").size();
		view(R.id.submit_car_reservation).performClick();
		Phone.waitForMessage("Underskriv før du gemmer");
		assertEquals(drives, backend.data.getAsJsonArray("testDrives").size());
	}

	/**
	 * Sets the from-date dialog to the given day and confirms it. The always-true waitFor only
	 * lets the screen handle the choice before the next step.
	 */
	private void pickDate(Calendar day) throws Exception {
		view(R.id.biler_from_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> true);
	}

	/**
	 * The same as pickDate, but for whichever time button is given.
	 */
	private void pickTime(int button, int hour, int minute) throws Exception {
		view(button).performClick();
		android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> true);
	}

	/**
	 * Splits a Global date-time on spaces and takes parts 1 and 2 as hour and minute. For example,
	 * "d 09 45" gives 9*60+45 = 585.
	 */
	private static int minutes(String dateTime) {
		String[] time = dateTime.split(" ");
		return Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
	}

	@Test
	public void aPickedStartStaysWithANewDateAndAPassedOneTakesItsEndAlong() throws Exception {
		// Sets a registered customer directly, so the form can go on to signing without one being
		// picked.
		activity.mApp.setmRigesteredCustomer(new com.pelvatix.autodesktop.webservices.soap.IAutoItMobile()
				.getCustomer(activity.mApp.getSessionId(), 2));
		activity.rightButton.performClick();
		Phone.waitForScreen(activity, BilerRegisterReservation.class);
		Calendar day = Calendar.getInstance();
		// Starts tomorrow at 00:00, then moves the date a day further on. The start stays at
		// 00:00, so 00:15 is after it and is accepted as the end.
		day.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(day);
		pickTime(R.id.biler_from_time, 0, 0);
		day.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(day);
		pickTime(R.id.biler_to_time, 0, 15); // after the picked start, so taken
		assertEquals("00:15", ((Button) view(R.id.biler_to_time)).getText().toString());
		pickTime(R.id.biler_to_time, 0, 30);

		// Today 00:00 has passed: the start moves on to the next quarter hour, and the end with it
		pickDate(Calendar.getInstance());
		// Going on fills Global.startDateTime and endDateTime with the moved times.
		view(R.id.register_customer_biler).performClick();
		Phone.waitForScreen(activity, PerformReservationFragment.class);
		// Adding 1440 before the modulo keeps the gap right if the moved start and end fall either
		// side of midnight. For example, 23:45 (1425) to 00:15 (15) gives (15-1425+1440)%1440 =
		// 30.
		assertEquals(30, (minutes(Global.endDateTime) - minutes(Global.startDateTime) + 1440) % 1440);
	}

	@Test
	public void timesStartOnAQuarterHourAndPastDatesAreRefused() throws Exception {
		activity.rightButton.performClick();
		Phone.waitForScreen(activity, BilerRegisterReservation.class);
		String from = ((Button) view(R.id.biler_from_time)).getText().toString();
		String to = ((Button) view(R.id.biler_to_time)).getText().toString();
		// The button text is HH:mm, so "14:45" gives 14*60+45 = 885.
		int start = Integer.parseInt(from.substring(0, 2)) * 60 + Integer.parseInt(from.substring(3));
		int end = Integer.parseInt(to.substring(0, 2)) * 60 + Integer.parseInt(to.substring(3));
		assertEquals(0, start % 15);
		assertEquals(30, end - start);
		Calendar now = Calendar.getInstance();
		// The default start must not be earlier than the current minute.
		assertTrue(start >= now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));

		// Picking yesterday must be refused with a message.
		now.add(Calendar.DAY_OF_MONTH, -1);
		pickDate(now);
		Phone.waitForMessage("Valgt Dato skal være større end eller lig med dags dato");
	}
}
