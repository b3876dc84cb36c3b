package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import autoit.backend.StandInBackend;

import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CreateLeadFormulaFragment;
import com.pelvatix.autodesktop.fragments.CreateLeadFragment;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.fragments.IndexibleCustomerListFragment;
import com.pelvatix.autodesktop.fragments.TestDriveDetailFragment;
import com.pelvatix.autodesktop.fragments.TestDriveFragment;
import com.pelvatix.autodesktop.model.Customer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10-12: finding, viewing and editing, and creating customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
	/**
	 * Kept so a test can pause and resume the activity around a result handed back by another
	 * screen, as the scanner test does.
	 */
	private org.robolectric.android.controller.ActivityController<CustomerListActivity> phone;
	private CustomerListActivity activity;
	/**
	 * One instance is shared by all tests through Phone, and each setup resets its data to the
	 * data file's, so rows added by one test do not reach the next.
	 */
	private StandInBackend backend;

	@Before
	public void openKunderTab() throws Exception {
		// logIn already resets the backend; the second backend() call resets it again and points
		// the app's server setting at it before the activity is built.
		Phone.logIn();
		backend = Phone.backend();
		// setup() takes the activity through create, start and resume, so its first screen exists
		// when a test begins.
		phone = Robolectric.buildActivity(CustomerListActivity.class).setup();
		activity = phone.get();
	}

	/**
	 * Ids are looked up in the fragment now shown in the main fragment slot, so a view is found
	 * only on the current screen.
	 */
	private View view(int id) {
		return Phone.shown(activity).getView().findViewById(id);
	}

	/** Types into a field, which the user's tap has focused. */
	private void type(int id, String text) {
		// Focus is set before the text, so the app sees the change with the field focused, as
		// after a real tap.
		EditText field = (EditText) view(id);
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	/**
	 * Heading rows are Customer items too, whose name is just the letter, so a result for one
	 * customer reads as its letter followed by its name.
	 */
	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((Customer) adapter.getItem(i)).getCustomerName());
		return rows;
	}

	private void search(String name, String phone) throws Exception {
		type(R.id.kunder_username, name);
		type(R.id.kunder_password, phone);
		// The first field takes the name and the second the phone number; the tests leave one of
		// the two empty.
		view(R.id.kunder_button).performClick();
	}

	@Test
	public void searchFindsJustThatCustomer() throws Exception {
		// A lower-case part of the surname is expected to find the one matching customer, so the
		// search ignores case.
		search("nielsen", "");
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		assertEquals(Arrays.asList("B", "Birgitte Nielsen"), rows(((IndexibleCustomerListFragment) Phone.shown(activity)).getListAdapter()));

		// Back returns to the search screen, AboutFragment, so the second search starts from
		// there.
		activity.onBackPressed();
		Phone.waitForScreen(activity, com.pelvatix.autodesktop.fragments.AboutFragment.class);
		// Searching on part of the phone number alone.
		search("", "4011");
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		assertEquals(Arrays.asList("C", "Carsten Hansen"), rows(((IndexibleCustomerListFragment) Phone.shown(activity)).getListAdapter()));
	}

	@Test
	public void theSideIndexSelectsTheTouchedLettersHeading() throws Exception {
		// Each name contains an "n", so together with the three customers from the data file all
		// eight match the search below; the ids are 50 to 54.
		String[] names = { "Åsmund Vik", "Søren Berg", "Øjvind Lund", "Ingrid Holm", "Martin Dahl" };
		for (int i = 0; i < names.length; i++) {
			com.google.gson.JsonObject customer = new com.google.gson.JsonObject();
			customer.addProperty("CustomerID", String.valueOf(50 + i));
			customer.addProperty("CustomerName", names[i]);
			backend.data.getAsJsonArray("customers").add(customer);
		}
		search("n", "");
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		IndexibleCustomerListFragment list = (IndexibleCustomerListFragment) Phone.shown(activity);
		// The expected order puts Ø before Å after the Latin letters, so the list sorts in Danish
		// alphabet order and adds a heading only for letters that have customers.
		assertEquals(Arrays.asList("A", "Anders Jensen", "B", "Birgitte Nielsen", "C", "Carsten Hansen", "I", "Ingrid Holm",
				"M", "Martin Dahl", "S", "Søren Berg", "Ø", "Øjvind Lund", "Å", "Åsmund Vik"), rows(list.getListAdapter()));
		View side = list.getView().findViewById(R.id.sideIndex);
		// The side index splits the display height into 29 equal bands, one per letter from A to
		// Å, so band k runs from k*letterHeight to (k+1)*letterHeight.
		float letterHeight = activity.getWindowManager().getDefaultDisplay().getHeight() / 29f;
		// I, D (no customers: the next letter, I), Ø and Å, as placed in the side index A-Å
		int[][] touches = { { 8, 6 }, { 3, 6 }, { 27, 12 }, { 28, 14 } };
		// Each pair is a band and the list position it must select. Band 8 is I, whose heading
		// sits at 6, after A, Anders, B, Birgitte, C and Carsten. Band 3 is D, which has no
		// customers, so it also selects 6. Bands 27 and 28 select the Ø heading at 12 and the Å
		// heading at 14.
		for (int[] touch : touches) {
			// Action 0 is ACTION_DOWN at x 5, with y in the middle of the band so it cannot fall
			// on a neighbouring letter.
			side.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 5, (touch[0] + 0.5f) * letterHeight, 0));
			assertEquals(touch[1], list.getListView().getSelectedItemPosition());
		}
	}

	@Test
	public void searchRulesAskForATermAndSayWhenNoOneIsFound() throws Exception {
		// With both terms empty the app asks for one instead of searching; a name that no customer
		// has gives the not-found message.
		search("", "");
		Phone.waitForMessage("Angiv navn eller telefonummer");
		search("Zacharias", "");
		Phone.waitForMessage("Kunden esksisterer ikke");
	}

	/**
	 * Row 0 is the B heading, so row 1 is the customer; the click goes to the row's name layout,
	 * and the test expects the details to open from it.
	 */
	private void openBirgitte() throws Exception {
		search("Birgitte", "");
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		IndexibleCustomerListFragment list = (IndexibleCustomerListFragment) Phone.shown(activity);
		list.getListAdapter().getView(1, null, list.getListView()).findViewById(R.id.nameLL).performClick();
		Phone.waitForScreen(activity, CustomerDetailFragment.class);
	}

	@Test
	public void anEditIsSavedAndReadBack() throws Exception {
		openBirgitte();
		((ToggleButton) view(R.id.edit_customer)).setChecked(true);
		// Once the edit toggle is checked, the right-hand button becomes the save button, labelled
		// "Gem".
		assertEquals("Gem", activity.rightButton.getText().toString());
		// table_edit1 holds the city and table_edit5 the postal code, as the read-back below
		// shows.
		type(R.id.table_edit1, "Viby J");
		type(R.id.table_edit5, "8260");
		activity.rightButton.performClick();
		Phone.waitForMessage("Kunde opdateret");
		// Customer 2 is read back through the app's own SOAP client with the current session, so
		// the check covers what the backend stored; the untouched first name shows the save did
		// not blank other fields.
		Customer saved = new com.pelvatix.autodesktop.webservices.soap.IAutoItMobile().getCustomer(activity.mApp.getSessionId(), 2);
		assertEquals("Viby J", saved.getC_City());
		assertEquals("8260", saved.getC_PostalCode());
		assertEquals("Birgitte", saved.getC_Name1());
	}

	@Test
	public void aFailedSaveSaysSo() throws Exception {
		openBirgitte();
		((ToggleButton) view(R.id.edit_customer)).setChecked(true);
		type(R.id.table_edit1, "Viby J");
		// The session id is replaced after the edit but before saving, so only the save request
		// carries the one the backend is expected to refuse.
		activity.mApp.setSessionId("udløbet");
		activity.rightButton.performClick();
		Phone.waitForMessage(activity.getString(R.string.error_internal));
		// The backend still has the city from the data file, so the refused save changed nothing.
		assertEquals("Aarhus C", backend.where("customers", "CustomerID", "2").get(0).get("C_City").getAsString());
	}

	@Test
	public void editRulesNeedANameAndAValidEmail() throws Exception {
		openBirgitte();
		((ToggleButton) view(R.id.edit_customer)).setChecked(true);
		// An address ending in "@" is refused.
		type(R.id.table_edit8, "birgitte@");
		activity.rightButton.performClick();
		Phone.waitForMessage("Ugyldig Email");
		type(R.id.table_edit8, "");
		// A name of only a space counts as missing.
		type(R.id.change_first_name, " ");
		activity.rightButton.performClick();
		Phone.waitForMessage("Navnet er påkrævet");
		// The stored email is still the data file's, so neither refused attempt reached the
		// backend.
		assertEquals("birgitte@example.dk", backend.where("customers", "CustomerID", "2").get(0).get("C_Email").getAsString());
	}

	@Test
	public void theLicencePictureShows() throws Exception {
		search("Anders", "");
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		IndexibleCustomerListFragment list = (IndexibleCustomerListFragment) Phone.shown(activity);
		list.getListAdapter().getView(1, null, list.getListView()).findViewById(R.id.nameLL).performClick();
		Phone.waitForScreen(activity, CustomerDetailFragment.class);
		// The picture loads in the background; the test passes once the image view's background
		// has become a bitmap.
		Phone.waitFor(() -> activity.licenseImageView.getBackground() instanceof BitmapDrawable);
	}

	/** "Hjem" leaves the tab from each tab's first screen, also once a details screen is closed. */
	@Test
	public void hjemLeavesTheScreenThenTheTab() throws Exception {
		// The tab host, opened on tab 1, is made this activity's parent so that its finishing can
		// be checked from here.
		android.app.Activity tabs = Robolectric.buildActivity(MainBilerActivity.class,
				new android.content.Intent().putExtra("SELECT_TAB", 1)).setup().get();
		shadowOf(activity).setParent(tabs);
		search("nielsen", "");
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		// The left button first steps back from the result list to the search screen, and only
		// from that first screen does it leave the tab by finishing the parent.
		activity.leftButton.performClick();
		Phone.waitForScreen(activity, com.pelvatix.autodesktop.fragments.AboutFragment.class);
		activity.leftButton.performClick();
		assertTrue(tabs.isFinishing());

		ReservationListActivity reservations = Robolectric.setupActivity(ReservationListActivity.class);
		// Each step gets a fresh parent, so a parent finished by an earlier step cannot satisfy a
		// later assertion.
		shadowOf(reservations).setParent(tabs = Robolectric.setupActivity(android.app.Activity.class));
		Phone.waitForScreen(reservations, TestDriveFragment.class);
		reservations.leftButton.performClick();
		assertTrue(tabs.isFinishing());
		shadowOf(reservations).setParent(tabs = Robolectric.setupActivity(android.app.Activity.class));
		((RadioButton) reservations.findViewById(R.id.reservation_button_three)).setChecked(true); // "Forfalden"
		// The overdue segment is chosen because it lists drives that can be opened; the wait lets
		// its list load.
		Phone.waitFor(() -> reservations.mTestDriveFragment.getListAdapter().getCount() > 0);
		TestDriveFragment drives = reservations.mTestDriveFragment;
		drives.getListAdapter().getView(0, null, drives.getListView()).performClick();
		Phone.waitForScreen(reservations, TestDriveDetailFragment.class);
		// From a details screen the left button goes back to the list, and a second press leaves
		// the tab.
		reservations.leftButton.performClick();
		Phone.waitForScreen(reservations, TestDriveFragment.class);
		reservations.leftButton.performClick();
		assertTrue(tabs.isFinishing());

		BilerLIstActivity cars = Robolectric.setupActivity(BilerLIstActivity.class);
		shadowOf(cars).setParent(tabs = Robolectric.setupActivity(android.app.Activity.class));
		BilerTabFragment carList = (BilerTabFragment) Phone.shown(cars);
		// The car list loads in the background, and the wait keeps row 0 from being asked for
		// before any car is there.
		Phone.waitFor(() -> carList.mVehicleList.size() > 0);
		carList.getListAdapter().getView(0, null, carList.getListView()).performClick();
		Phone.waitForScreen(cars, BilerListDetailFragment.class);
		// Here the details are closed with the system back key, and the left button must still
		// leave from the list.
		cars.onBackPressed();
		Phone.waitForScreen(cars, BilerTabFragment.class);
		cars.leftButton.performClick();
		assertTrue(tabs.isFinishing());
	}

	private void openCreateLead() throws Exception {
		// On the customer tab's first screen the right button opens the create-lead screen.
		activity.rightButton.performClick();
		Phone.waitForScreen(activity, CreateLeadFragment.class);
	}

	/** The person register's Dorthe, looked up by her CPR number into the form. */
	private void lookUpDorthe() throws Exception {
		openCreateLead();
		type(R.id.edit_cpr_number, "1204851235");
		// Tapping the CPR layout looks the typed number up and, on a hit, opens the form filled in
		// from the register.
		view(R.id.cpr_layout).performClick();
		Phone.waitForScreen(activity, CreateLeadFormulaFragment.class);
	}

	@Test
	public void aCprLookUpFillsTheFormAndSavingCreatesTheCustomer() throws Exception {
		lookUpDorthe();
		assertEquals("Dorthe", ((EditText) view(R.id.first_name)).getText().toString());
		assertEquals("Åboulevarden 22", ((EditText) view(R.id.adress)).getText().toString());
		assertEquals("1204851235", ((EditText) view(R.id.formula_cpr_number)).getText().toString());

		// Saving shows "Kunde oprettet", and that dialog's positive button opens a list holding
		// just the new customer.
		view(R.id.upload_cpr_data).performClick();
		Phone.waitForMessage("Kunde oprettet");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		IndexibleCustomerListFragment list = (IndexibleCustomerListFragment) Phone.shown(activity);
		// The adapter may still be null while the list loads, so it is checked before its count.
		Phone.waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
		assertEquals(Arrays.asList("D", "Dorthe Madsen"), rows(list.getListAdapter()));
		// The CPR number from the look-up is stored on the new backend record.
		assertEquals("1204851235", backend.where("customers", "C_Name1", "Dorthe").get(0).get("C_CprNumber1").getAsString());

		// Back from her details reloads the list she is in
		list.getListAdapter().getView(1, null, list.getListView()).findViewById(R.id.nameLL).performClick();
		Phone.waitForScreen(activity, CustomerDetailFragment.class);
		shadowOf(activity).setCurrentFocus(null); // no field has focus
		activity.onBackPressed();
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		// The back press starts a reload, and waiting for Global.ReloadList to clear lets it
		// finish before the rows are compared again.
		Phone.waitFor(() -> !com.pelvatix.autodesktop.model.Global.ReloadList);
		assertEquals(Arrays.asList("D", "Dorthe Madsen"), rows(list.getListAdapter()));
	}

	@Test
	public void theSideIndexOfANewCustomersListThatFailedToLoadDoesNothing() throws Exception {
		lookUpDorthe();
		view(R.id.upload_cpr_data).performClick();
		Phone.waitForMessage("Kunde oprettet");
		// The session id is changed after the save but before OK, so only the loading of the new
		// customer's list fails.
		activity.mApp.setSessionId("udløbet");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitForScreen(activity, IndexibleCustomerListFragment.class);
		Phone.waitForMessage("Der opstod en fejl");
		IndexibleCustomerListFragment list = (IndexibleCustomerListFragment) Phone.shown(activity);
		// A down touch at y 100 on the side index of this empty list must leave the selection
		// unset.
		list.getView().findViewById(R.id.sideIndex).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 5, 100, 0));
		assertEquals(android.widget.AdapterView.INVALID_POSITION, list.getListView().getSelectedItemPosition());
	}

	@Test
	public void cprRulesAskForANumberAndSayWhenNoOneIsFound() throws Exception {
		openCreateLead();
		// Looking up with no number asks for one, and a number the register lacks gives the
		// no-information message.
		view(R.id.cpr_layout).performClick();
		Phone.waitForMessage("Giv CPR-nummer");
		type(R.id.edit_cpr_number, "0101010000");
		view(R.id.cpr_layout).performClick();
		Phone.waitForMessage("Ingen information fundet");
	}

	@Test
	public void aScannedCprFillsTheField() throws Exception {
		openCreateLead();
		view(R.id.scan_card).performClick();
		// The scan button starts the QR capture screen for a result with request code 300, and the
		// result is handed back under that intent.
		org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(com.jwetherell.quick_response_code.CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(300, scan.requestCode);
		// The scanner's screen covers this one while it reads the card, then hands back the number
		phone.pause();
		shadowOf(activity).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
				new android.content.Intent().putExtra("SCAN_RESULT", "1204851235"));
		// After resuming, the SCAN_RESULT extra is expected in the CPR field.
		phone.resume();
		assertEquals("1204851235", ((EditText) view(R.id.edit_cpr_number)).getText().toString());
	}

	@Test
	public void theBlankFormNeedsANameAndAValidEmail() throws Exception {
		openCreateLead();
		// create_formula opens the form empty, without any look-up.
		view(R.id.create_formula).performClick();
		Phone.waitForScreen(activity, CreateLeadFormulaFragment.class);
		// With nothing filled in, the required-fields message comes first; after a name is given,
		// an email without "@" is refused.
		view(R.id.upload_cpr_data).performClick();
		Phone.waitForMessage("Giv nødvendige oplysninger!!");
		type(R.id.first_name, "Erik");
		type(R.id.give_email, "erik.example.dk");
		view(R.id.upload_cpr_data).performClick();
		Phone.waitForMessage("Ugyldig Email");
		// A save that fails says so
		type(R.id.give_email, "erik@example.dk");
		// The email is valid now, so only the refused session can stop the save, and no record
		// with the typed first name may appear in the backend.
		activity.mApp.setSessionId("udløbet");
		view(R.id.upload_cpr_data).performClick();
		Phone.waitForMessage(activity.getString(R.string.error_internal));
		assertTrue(backend.where("customers", "C_Name1", "Erik").isEmpty());
	}
}
