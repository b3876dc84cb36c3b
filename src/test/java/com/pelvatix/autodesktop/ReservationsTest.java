package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import autoit.backend.StandInBackend;
import autoit.phone.CalendarProvider;

import com.google.gson.JsonObject;
import com.pelvatix.autodesktop.customviews.segmented.SegmentedRadioActivity;
import com.pelvatix.autodesktop.fragments.FollowupFragment;
import com.pelvatix.autodesktop.fragments.TestDriveDetailFragment;
import com.pelvatix.autodesktop.fragments.TestDriveFragment;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13-16: test drives by date, details and feedback, follow-up, the segmented control. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest {
	private ReservationListActivity activity;
	/**
	 * A bare activity set as the reservation screen's parent; its finishing is how a test sees
	 * that the tab was left.
	 */
	private Activity tabs;
	private StandInBackend backend;
	/**
	 * Registered under its authority in setup, so the app's calendar reads and writes land in its
	 * tables map, which the tests read and extend directly.
	 */
	private CalendarProvider calendar;

	@Before
	public void openReservationTab() throws Exception {
		Phone.logIn();
		backend = Phone.backend();
		// Global.selectedMail is static, so it is cleared here to keep a value from an earlier
		// test out of this one.
		Global.selectedMail = null;
		calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
		tabs = Robolectric.setupActivity(Activity.class);
		activity = Robolectric.setupActivity(ReservationListActivity.class);
		shadowOf(activity).setParent(tabs);
		// Every test starts from the loaded drive list.
		Phone.waitFor(() -> Phone.shown(activity) instanceof TestDriveFragment);
	}

	private View view(int id) {
		return Phone.shown(activity).getView().findViewById(id);
	}

	/**
	 * Ids come in the order of the fragment's own list, and the tests use that order as adapter
	 * positions.
	 */
	private List<Integer> listed() {
		List<Integer> ids = new ArrayList<Integer>();
		for (TestDrive drive : activity.mTestDriveFragment.mTestDrives)
			ids.add(drive.getId());
		return ids;
	}

	private void pickDate(int button, int year, int month, int day) {
		activity.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so a month of 11 given here is set as 10, November.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void choose(int segment, String label) throws Exception {
		((RadioButton) view(segment)).setChecked(true);
		// A segment's label gains its count in brackets once its list has loaded, for example
		// "Alle(1)", so the wait ends when the new list is in.
		Phone.waitFor(() -> ((RadioButton) view(segment)).getText().toString().startsWith(label + "("));
	}

	@Test
	public void aDateRangeShowsJustItsTestDrives() throws Exception {
		choose(R.id.reservation_button_two, "Alle");
		// The "Alle" segment shows the date-range panel, inc.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.inc).getVisibility());
		pickDate(R.id.from_date, 2026, 11, 1);
		pickDate(R.id.to_date, 2026, 11, 30);
		// Of the backend's drives, only drive 1 falls between 1 and 30 November 2026.
		Phone.waitFor(() -> listed().equals(java.util.Arrays.asList(1)));
		assertEquals("Alle(1)", ((RadioButton) view(R.id.reservation_button_two)).getText().toString());
		assertEquals(1, activity.mTestDriveFragment.getListView().getCount());
		// A range with no test drives empties the list and its count
		pickDate(R.id.from_date, 2026, 11, 21);
		Phone.waitFor(() -> listed().isEmpty());
		assertEquals("Alle(0)", ((RadioButton) view(R.id.reservation_button_two)).getText().toString());
		assertEquals(0, activity.mTestDriveFragment.getListView().getCount());
		assertEquals(View.VISIBLE, activity.mTestDriveFragment.showEmptyListText.getVisibility());
	}

	@Test
	public void aFromDateAfterTheToDateIsRefused() throws Exception {
		choose(R.id.reservation_button_two, "Alle");
		pickDate(R.id.to_date, 2026, 11, 30);
		// A condition that holds at once just runs the main looper one time, letting the to-date's
		// reload finish before the next pick.
		Phone.waitFor(() -> true);
		// A from-date of 1 December after a to-date of 30 November is refused with a message.
		pickDate(R.id.from_date, 2026, 12, 1);
		Phone.waitForMessage("Vælg forrige fra dato");
	}

	@Test
	public void overdueShowsTheUnratedOnes() throws Exception {
		choose(R.id.reservation_button_three, "Forfalden");
		assertEquals("Forfalden(2)", ((RadioButton) view(R.id.reservation_button_three)).getText().toString());
		// The overdue segment lists drives 2 and 3, in that order, and its label counts them.
		assertEquals("[2, 3]", listed().toString());
	}

	private TestDriveDetailFragment openOverdue(int id) throws Exception {
		choose(R.id.reservation_button_three, "Forfalden");
		TestDriveFragment list = (TestDriveFragment) Phone.shown(activity);
		// The drive's index in listed() is used as its adapter position, which holds only while
		// the two lists share one order.
		int position = listed().indexOf(id);
		list.getListAdapter().getView(position, null, list.getListView()).performClick();
		Phone.waitFor(() -> Phone.shown(activity) instanceof TestDriveDetailFragment);
		return (TestDriveDetailFragment) Phone.shown(activity);
	}

	@Test
	public void theCustomerOpensFromTheTestDriveAndAFailedLoadSaysSo() throws Exception {
		openOverdue(2);
		view(R.id.car_owner).performClick();
		Phone.waitForScreen(activity, com.pelvatix.autodesktop.fragments.CustomerDetailFragment.class);
		activity.onBackPressed();
		Phone.waitForScreen(activity, TestDriveDetailFragment.class);
		activity.mApp.setSessionId("udløbet");
		// With the refused session, the owner row and the model row must each show the error and
		// leave the details screen in place.
		for (int item : new int[] { R.id.car_owner, R.id.model_name }) {
			// Clearing the last dialog keeps the first round's message from satisfying the second
			// round's wait.
			ShadowAlertDialog.reset();
			view(item).performClick();
			Phone.waitForMessage(activity.getString(R.string.error_internal));
			assertTrue(Phone.shown(activity) instanceof TestDriveDetailFragment);
		}
	}

	@Test
	public void feedbackIsSavedOnTheTestDrive() throws Exception {
		openOverdue(3);
		((RatingBar) view(R.id.reservation_rating)).setRating(4);
		((EditText) view(R.id.comment_edit)).setText("God tur, vender tilbage");
		// After the rating and comment are set, the timing button asks whether a follow-up is
		// needed.
		view(R.id.timing_btn).performClick();
		Phone.waitForMessage("Er\u00a0opf\u00f8lgning\u00a0p\u00e5kr\u00e6vet");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Nej"
		// Declining the follow-up saves the feedback and leaves the tab, which shows as the parent
		// finishing.
		Phone.waitFor(() -> tabs.isFinishing());
		// Rating, comment and state are read from the backend's copy of drive 3.
		JsonObject drive = backend.testDrive(backend.where("testDrives", "Id", "3").get(0));
		assertEquals(4, drive.get("Rating").getAsInt());
		assertEquals("God tur, vender tilbage", drive.get("Result").getAsString());
		assertEquals(2, drive.get("State").getAsInt());
	}

	@Test
	public void aFollowUpIsSavedAndPutInTheCalendar() throws Exception {
		openFollowUp(2);
		// The form shows the responsible salesperson's name before anything is saved.
		assertEquals("Mette Holm", ((android.widget.TextView) view(R.id.followup_salesperson)).getText().toString());
		// The empty wait runs the looper once so the form finishes loading before it is sent.
		Phone.waitFor(() -> true);
		view(R.id.upload_server).performClick();
		pickCalendar(0);

		// The backend's single follow-up links to drive 2 as its parent activity and to
		// salesperson 17, and the drive's rating of 3 is stored as well.
		JsonObject followUp = backend.data.getAsJsonArray("followUps").get(0).getAsJsonObject();
		assertEquals(2, followUp.get("ParentActivityId").getAsInt());
		assertEquals(17, followUp.get("ResponsibleSalesPerson").getAsInt());
		assertEquals(3, backend.where("testDrives", "Id", "2").get(0).get("Rating").getAsInt());
		List<Map<String, Object>> events = calendar.tables.get("events");
		assertEquals(1, events.size());
		assertEquals("Kunde Opfølgning: Birgitte Nielsen", events.get(0).get("title"));
	}

	/** Rates the overdue drive 3 and answers that a follow-up is wanted. */
	private void openFollowUp(int drive) throws Exception {
		openOverdue(drive);
		((RatingBar) view(R.id.reservation_rating)).setRating(3);
		// The drive is rated 3 first; the timing button then asks about a follow-up, and its
		// negative button is the one that accepts.
		view(R.id.timing_btn).performClick();
		Phone.waitForMessage("Er\u00a0opf\u00f8lgning\u00a0p\u00e5kr\u00e6vet");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Ja"
		Phone.waitFor(() -> Phone.shown(activity) instanceof FollowupFragment);
	}

	private void pickCalendar(int item) throws Exception {
		// Waits for the calendar chooser by its title, clicks the item at the given position (0 is
		// the first calendar) and waits for the saved message.
		Phone.waitFor(() -> "Vælg Kalender".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Phone.waitForMessage("Opfølgning gemt");
	}

	@Test
	public void aFollowUpForAGoneCustomerGoesInTheChosenOfTwoCalendars() throws Exception {
		// Removing customer 2 makes the follow-up refer to a customer the backend no longer has.
		backend.data.getAsJsonArray("customers").remove(backend.where("customers", "CustomerID", "2").get(0));
		Map<String, Object> second = new java.util.LinkedHashMap<String, Object>();
		second.put("_id", 2L);
		second.put("calendar_displayName", "Arbejde");
		// A second calendar with id 2 gives the chooser two items, and item 1 is this calendar.
		calendar.tables.get("calendars").add(second);
		openFollowUp(2);
		Phone.waitFor(() -> true);
		view(R.id.upload_server).performClick();
		pickCalendar(1);
		Map<String, Object> event = calendar.tables.get("events").get(0);
		assertEquals(2, ((Number) event.get("calendar_id")).intValue());
		// With the customer gone, the event description shows "(null)" where the phone number
		// goes.
		assertTrue(String.valueOf(event.get("description")).contains("Telefun: (null)"));
	}

	@Test
	public void aRefusedFollowUpSaysSo() throws Exception {
		openFollowUp(2);
		Phone.waitFor(() -> true);
		// Drive 2 is removed only after the form has loaded, so the backend refuses the follow-up
		// when it is sent.
		backend.data.getAsJsonArray("testDrives").remove(backend.where("testDrives", "Id", "2").get(0));
		view(R.id.upload_server).performClick();
		Phone.waitForMessage(activity.getString(R.string.error_internal));
		// No follow-up is stored after the refusal.
		assertEquals(0, backend.data.getAsJsonArray("followUps").size());
	}

	@Test
	public void aFollowUpOnARatedDriveKeepsItsRatingAndTakesTheTimePickedAfterTheDate() throws Exception {
		choose(R.id.reservation_button_two, "Alle");
		TestDriveFragment list = (TestDriveFragment) Phone.shown(activity);
		// Drive 1 is listed under "Alle", and for it the timing button opens the follow-up form
		// with no question asked.
		list.getListAdapter().getView(listed().indexOf(1), null, list.getListView()).performClick();
		Phone.waitFor(() -> Phone.shown(activity) instanceof TestDriveDetailFragment);
		view(R.id.timing_btn).performClick();
		Phone.waitFor(() -> Phone.shown(activity) instanceof FollowupFragment);
		view(R.id.date_layout).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // tomorrow
		Phone.waitFor(() -> true);
		// The time is picked after the date, so both the form's time label and the sent start take
		// 13:30.
		view(R.id.time_layout).performClick();
		android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(13, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitFor(() -> "13:30".equals(((android.widget.TextView) view(R.id.followup_time2)).getText().toString()));
		view(R.id.upload_server).performClick();
		pickCalendar(0);

		JsonObject followUp = backend.data.getAsJsonArray("followUps").get(0).getAsJsonObject();
		// The start string ends with the hour and minute separated by spaces, " 13 30", and drive
		// 1 keeps its rating of 4.
		assertTrue(followUp.get("ActivityStartDateString").getAsString().endsWith(" 13 30"));
		assertEquals(4, backend.where("testDrives", "Id", "1").get(0).get("Rating").getAsInt());
	}

	@Test
	public void theAgreementOpens() throws Exception {
		openOverdue(2);
		view(R.id.print).performClick();
		// The print button starts the PDF viewer with the agreement file's URI, which is checked
		// once that activity has been started.
		Phone.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.artifex.mupdf.MuPDFActivity.class.getName(), pdf.getComponent().getClassName());
		// The file is read as ISO-8859-1, so every byte becomes exactly one character and the
		// binary parts cannot break the text checks.
		String document = new String(Files.readAllBytes(new File(pdf.getData().getPath()).toPath()), "ISO-8859-1");
		assertTrue(document.startsWith("%PDF"));
		// The customer's name is expected in the document's text.
		assertTrue(document.contains("Birgitte Nielsen"));
	}

	@Test
	public void segmentsShowTheirChoiceAndCount() throws Exception {
		choose(R.id.reservation_button_three, "Forfalden");
		// The overdue segment hides the date-range panel.
		assertEquals(View.GONE, activity.findViewById(R.id.inc).getVisibility());
		choose(R.id.reservation_button_two, "Alle");
		// A segment that is no longer chosen drops its count, so the overdue label reads just
		// "Forfalden".
		assertEquals("Forfalden", ((RadioButton) view(R.id.reservation_button_three)).getText().toString());
		// The first segment's background comes from the left-end drawable.
		assertEquals(R.drawable.segment_radio_left, shadowOf(view(R.id.reservation_button_one).getBackground()).getCreatedFromResId());

		// SegmentedRadioActivity is checked on its own: the third child of segment_img uses the
		// right-end drawable.
		SegmentedRadioActivity segments = Robolectric.setupActivity(SegmentedRadioActivity.class);
		android.view.ViewGroup group = (android.view.ViewGroup) segments.findViewById(R.id.segment_img);
		assertEquals(R.drawable.segment_radio_right, shadowOf(group.getChildAt(2).getBackground()).getCreatedFromResId());
	}
}
