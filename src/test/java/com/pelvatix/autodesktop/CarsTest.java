/*
 * Runs the car tab under Robolectric and checks browsing, filtering, sorting, searching, and the
 * detail and gallery screens against the backend's sample cars, which it identifies by vehicle id.
 * The wheel dialogs are reached through the static wheel fields of TripleWheelDialog and
 * DualWheelDialog. The tests either set items on them or send them touch events, then confirm with
 * btnSave. Each step that loads data waits through Phone for the list or screen it expects.
 */
package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CarSearchFragment;
import com.pelvatix.autodesktop.fragments.CarVariantListFragment;
import com.pelvatix.autodesktop.model.GetCarModelListResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.pelvatix.autodesktop.customviews.wheeldialog.DualWheelDialog;

import kankan.wheel.widget.TripleWheelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-6: browsing, searching and viewing cars. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
	private BilerLIstActivity activity;

	@Before
	public void openBilerTab() throws Exception {
		Phone.logIn();
		activity = Robolectric.setupActivity(BilerLIstActivity.class);
		// Every test starts once the car list has loaded.
		Phone.waitFor(() -> tab().mVehicleList.size() > 0);
	}

	private BilerTabFragment tab() {
		return (BilerTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
	}

	/**
	 * Reads vehicle ids in adapter order, so the assertions check both which cars are listed and
	 * their order.
	 */
	private static List<Integer> ids(ListAdapter adapter) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(((GetCarModelListResult) adapter.getItem(i)).getVehicleId());
		return ids;
	}

	@Test
	public void listShowsTheCarsOfTheChosenMakeAndLocation() throws Exception {
		// The first make at the user's own location, oldest first
		assertEquals(Arrays.asList(3, 1, 2), ids(tab().getListAdapter()));

		activity.rightButton.performClick();
		// Waits until the latest dialog is the triple wheel before using its static wheel fields.
		Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TripleWheelDialog);
		Dialog wheels = ShadowDialog.getLatestDialog();
		TripleWheelDialog.makeWheel.setCurrentItem(1); // Volvo
		TripleWheelDialog.locationWheel.setCurrentItem(2); // Odense, after "Alle" and Aarhus
		wheels.findViewById(R.id.btnSave).performClick();
		// A size of 1 marks the reload for Volvo at Odense as done.
		Phone.waitFor(() -> tab().mVehicleList.size() == 1);
		assertEquals(Arrays.asList(5), ids(tab().getListAdapter()));
	}

	@Test
	public void aNewCarStatusLoadsTheFirstMakeThatTheMakeWheelShows() throws Exception {
		activity.rightButton.performClick();
		Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TripleWheelDialog);
		// Choosing Volvo first means the make wheel starts at 1 when the dialog is reopened.
		TripleWheelDialog.makeWheel.setCurrentItem(1); // Volvo
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
		Phone.waitFor(() -> ids(tab().getListAdapter()).equals(Arrays.asList(4)));

		activity.rightButton.performClick();
		// Waits for the reopened dialog to show Volvo, so a later move back to 0 can be seen.
		Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TripleWheelDialog && TripleWheelDialog.makeWheel.getCurrentItem() == 1);
		Dialog wheels = ShadowDialog.getLatestDialog();
		TripleWheelDialog.carStatusWheel.setCurrentItem(2); // Brugt
		long now = android.os.SystemClock.uptimeMillis();
		// Setting the item alone is not enough. A touch down (action 0) and up (action 1) makes
		// the wheel act on its new status, which reloads the list with used cars and moves the
		// make wheel back to 0.
		TripleWheelDialog.carStatusWheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 10, 10, 0));
		TripleWheelDialog.carStatusWheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 1, 10, 10, 0));
		Phone.waitFor(() -> ids(tab().getListAdapter()).equals(Arrays.asList(3, 1))); // used Fords
		assertEquals(0, TripleWheelDialog.makeWheel.getCurrentItem());
		// btnMake leaves the make wheel at 0, and the save then reloads the same used cars.
		wheels.findViewById(R.id.btnMake).performClick();
		assertEquals(0, TripleWheelDialog.makeWheel.getCurrentItem());
		wheels.findViewById(R.id.btnSave).performClick();
		Phone.waitFor(() -> tab().mVehicleList.size() > 0);
		assertEquals(Arrays.asList(3, 1), ids(tab().getListAdapter()));
	}

	@Test
	public void aRebuiltScreenStartsAgainAtTheCarList() throws Exception {
		// The controller is kept so that the same activity can be recreated.
		org.robolectric.android.controller.ActivityController<BilerLIstActivity> phone =
				Robolectric.buildActivity(BilerLIstActivity.class).setup();
		BilerTabFragment list = (BilerTabFragment) Phone.shown(phone.get());
		Phone.waitFor(() -> list.mVehicleList.size() > 0);
		list.getListAdapter().getView(1, null, list.getListView()).performClick();
		Phone.waitForScreen(phone.get(), BilerListDetailFragment.class);
		// After recreation, the screen must be the car list again, not the details it showed.
		phone.recreate();
		Phone.waitForScreen(phone.get(), BilerTabFragment.class);
	}

	@Test
	public void sortTogglesOrderTheList() {
		BilerTabFragment tab = tab();
		// Price checked gives 3,1,2 and unchecked gives 2,1,3. For these three cars, km checked
		// also gives 2,1,3, and year unchecked then checked gives 2,1,3 and then 3,1,2.
		tab.priceToggleButton.setChecked(true);
		assertEquals(Arrays.asList(3, 1, 2), ids(tab.getListAdapter()));
		tab.priceToggleButton.setChecked(false);
		assertEquals(Arrays.asList(2, 1, 3), ids(tab.getListAdapter()));
		tab.kmToggleButton.setChecked(true);
		assertEquals(Arrays.asList(2, 1, 3), ids(tab.getListAdapter()));
		tab.yearToggleButton.setChecked(false);
		assertEquals(Arrays.asList(2, 1, 3), ids(tab.getListAdapter()));
		tab.yearToggleButton.setChecked(true);
		assertEquals(Arrays.asList(3, 1, 2), ids(tab.getListAdapter()));
	}

	private CarSearchFragment openSearch() throws Exception {
		// The second right button opens the search screen.
		activity.secondRightButton.performClick();
		Phone.waitFor(() -> Phone.shown(activity) instanceof CarSearchFragment);
		return (CarSearchFragment) Phone.shown(activity);
	}

	@Test
	public void searchByRegistrationNumberFindsItsVariant() throws Exception {
		CarSearchFragment search = openSearch();
		((EditText) search.getView().findViewById(R.id.searchEditBox)).setText("AB12345");
		search.getView().findViewById(R.id.search_car).performClick();
		Phone.waitFor(() -> Phone.shown(activity) instanceof CarVariantListFragment);
		ListAdapter variants = ((CarVariantListFragment) Phone.shown(activity)).getListAdapter();
		assertEquals(1, variants.getCount());
		GetCarModelListResult variant = (GetCarModelListResult) variants.getItem(0);
		assertEquals("1,5 TDCi Titanium stc.", variant.getVariantDescription());
		assertEquals("AB12345", variant.getRegistrationNumber());

		// Back from the variants leaves the search too
		activity.onBackPressed();
		// Checked right away, with no wait, after a single back press.
		assertTrue(Phone.shown(activity) instanceof BilerTabFragment);
		search = openSearch();
		((EditText) search.getView().findViewById(R.id.searchEditBox)).setText("ZZ99999");
		search.getView().findViewById(R.id.search_car).performClick();
		// An unknown number must show the search_not_found text in an alert.
		String notFound = activity.getString(R.string.search_not_found);
		Phone.waitFor(() -> notFound.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void browsingByMakeAndModelListsItsVariants() throws Exception {
		CarSearchFragment search = openSearch();
		// Annuller closes the single and the dual wheels
		for (int filter : new int[] { R.id.filter_car_type, R.id.dual_search_filter }) {
			search.getView().findViewById(filter).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
			// Annuller must close the dialog that was just opened.
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		}
		search.getView().findViewById(R.id.dual_search_filter).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		// Turning the make wheel (to Ford) loads its models into the second wheel
		long now = android.os.SystemClock.uptimeMillis();
		// A down and up (actions 0 and 1) on the first wheel make it act on its current make,
		// filling newCarModelList with that make's models.
		DualWheelDialog.WHEELVIEW_1.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 10, 10, 0));
		DualWheelDialog.WHEELVIEW_1.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 1, 10, 10, 0));
		Phone.waitFor(() -> activity.newCarModelList.size() == 2);
		assertEquals(Arrays.asList("Fiesta", "Focus"), activity.newCarModelList);
		// Item 1 of Fiesta, Focus picks Focus.
		DualWheelDialog.WHEELVIEW_2.setCurrentItem(1);
		wheels.findViewById(R.id.btnSave).performClick();
		// Saving fills carSearchList with Focus's two variants.
		Phone.waitFor(() -> search.carSearchList.size() == 2);
		search.getView().findViewById(R.id.search_car).performClick();
		// The search's fragment change is run at once, so the variant list can be read without
		// waiting.
		activity.getSupportFragmentManager().executePendingTransactions();
		ListAdapter variants = ((CarVariantListFragment) Phone.shown(activity)).getListAdapter();
		assertEquals(2, variants.getCount());
		for (int i = 0; i < 2; i++)
			assertEquals("Focus", ((GetCarModelListResult) variants.getItem(i)).getModelName());
	}

	@Test
	public void carDetailsShowItsDataAndItsGallery() throws Exception {
		// Row 1 is car 1, since the list starts as 3, 1, 2.
		View row = tab().getListAdapter().getView(1, null, tab().getListView());
		row.performClick();
		Phone.waitFor(() -> Phone.shown(activity) instanceof BilerListDetailFragment);
		View details = Phone.shown(activity).getView();
		assertEquals("Ford Focus", ((TextView) details.findViewById(R.id.biler_name)).getText().toString());
		// Price and kilometres are shown with a dot as the thousands separator.
		assertEquals("159.900", ((TextView) details.findViewById(R.id.biler_price)).getText().toString());
		assertEquals("45.000", ((TextView) details.findViewById(R.id.kilometer)).getText().toString());
		assertEquals("Brugt", ((TextView) details.findViewById(R.id.car_detail_status)).getText().toString());

		details.findViewById(R.id.startgallery).performClick();
		Phone.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		// The gallery receives the car's image ids as one comma-separated string. It shows 2 as
		// its last index and has a page for each picture.
		assertEquals("101,102", gallery.getStringExtra("CarGalleryIds"));
		GalleryActivity pictures = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		assertEquals("2", ((TextView) pictures.findViewById(R.id.gallerytoindex)).getText().toString());
		assertTrue(((android.support.v4.view.ViewPager) pictures.findViewById(R.id.viewer)).getAdapter().getCount() == 2);
	}
}
