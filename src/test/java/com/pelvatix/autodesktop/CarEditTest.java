/*
 * Runs the car tab under Robolectric through creating and editing cars. A car is reached either by
 * a registration search and its variant, or by opening a listed car's edit form. After that come
 * saving, then ticking equipment, status and ads, then adding and deleting pictures. updateCar and
 * openPictures chain these screens in the order the app moves through them. After each step the
 * test reads the backend's JSON collections to see what was saved.
 */
package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import autoit.backend.StandInBackend;

import com.google.gson.JsonObject;
import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CarAdAndStatusFragment;
import com.pelvatix.autodesktop.fragments.CarAddImagesFragment;
import com.pelvatix.autodesktop.fragments.CarEquipmentsFragment;
import com.pelvatix.autodesktop.fragments.CarSearchFragment;
import com.pelvatix.autodesktop.fragments.CarVariantListFragment;
import com.pelvatix.autodesktop.fragments.CreateCarFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Creating or updating a car, its equipment, status and ads, and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class CarEditTest {
	private BilerLIstActivity activity;
	private StandInBackend backend;

	@Before
	public void openBilerTab() throws Exception {
		Phone.logIn();
		backend = Phone.backend();
		activity = Robolectric.setupActivity(BilerLIstActivity.class);
		// Every test starts once the car list has loaded.
		Phone.waitFor(() -> tab().mVehicleList.size() > 0);
	}

	private BilerTabFragment tab() {
		return (BilerTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
	}

	private View view(int id) {
		return Phone.shown(activity).getView().findViewById(id);
	}

	/**
	 * The second right button opens the search. CD67890's first variant then opens a create form
	 * filled from it.
	 */
	private CreateCarFragment newCarFromRegistration() throws Exception {
		activity.secondRightButton.performClick();
		Phone.waitForScreen(activity, CarSearchFragment.class);
		((EditText) view(R.id.searchEditBox)).setText("CD67890");
		view(R.id.search_car).performClick();
		Phone.waitForScreen(activity, CarVariantListFragment.class);
		CarVariantListFragment variants = (CarVariantListFragment) Phone.shown(activity);
		variants.getListAdapter().getView(0, null, variants.getListView()).performClick();
		Phone.waitForScreen(activity, CreateCarFragment.class);
		return (CreateCarFragment) Phone.shown(activity);
	}

	/** The edit screen of the car in the list's row, then its save, which leads on to its equipment. */
	private void updateCar(int row) throws Exception {
		// Opens the car at the given list row, and its edit form from the details' second right
		// button. A new price is typed so the save leaves a change to check.
		tab().getListAdapter().getView(row, null, tab().getListView()).performClick();
		Phone.waitForScreen(activity, BilerListDetailFragment.class);
		activity.secondRightButton.performClick();
		Phone.waitForScreen(activity, CreateCarFragment.class);
		((EditText) view(R.id.model_price)).setText("149900");
		view(R.id.save_car).performClick();
		Phone.waitForScreen(activity, CarEquipmentsFragment.class);
	}

	/** Clicks the box of a child in an expandable list, by its text. */
	private void tick(String text) {
		// Walks every child of every group, clicks the first box whose text matches, and returns.
		// The boxes are reached by building child views from the adapter.
		ExpandableListView list = (ExpandableListView) view(R.id.expandable_list_view);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				CheckBox box = (CheckBox) adapter.getChildView(g, c, false, null, list).findViewById(R.id.expand_list_child_chkbox);
				if (box.getText().toString().equals(text)) {
					box.performClick();
					return;
				}
			}
		// Reaching this line means no child had that text.
		throw new AssertionError("No " + text);
	}

	/**
	 * Collects the given field from every row of the car. A TreeSet ignores order and repeats, so
	 * the comparison checks only which ids are stored.
	 */
	private TreeSet<Integer> links(String collection, int carId, String field) {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (JsonObject link : backend.where(collection, "CarId", String.valueOf(carId)))
			ids.add(link.get(field).getAsInt());
		return ids;
	}

	@Test
	public void aNewCarIsCreatedAndListed() throws Exception {
		// The variant for CD67890 fills the model in as V60.
		CreateCarFragment form = newCarFromRegistration();
		assertEquals("V60", ((EditText) view(R.id.model_edit)).getText().toString());
		((EditText) view(R.id.model_year)).setText("2019");
		((EditText) view(R.id.model_price)).setText("259900");
		((EditText) view(R.id.model_driven_km)).setText("41000");
		view(R.id.save_car).performClick();
		Phone.waitForScreen(activity, CarEquipmentsFragment.class);

		// The id the app keeps after creating is used to find the stored car.
		int id = activity.mApp.getCreatedCarId();
		JsonObject car = backend.car(id);
		assertEquals("CD67890", car.get("RegistrationNumber").getAsString());
		assertEquals(259900, car.get("Price").getAsInt());
		assertEquals("3", car.get("CompanyId").getAsString());

		// A fresh list activity loads the list again, so the new car can be looked for among the
		// listed cars.
		BilerLIstActivity list = Robolectric.setupActivity(BilerLIstActivity.class);
		BilerTabFragment tab = (BilerTabFragment) list.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
		Phone.waitFor(() -> tab.mVehicleList.size() > 0);
		list.rightButton.performClick();
		// The make can only be chosen once the wheel dialog and tab.makeArray exist. Volvo's wheel
		// position is taken from makeArray.
		Phone.waitFor(() -> kankan.wheel.widget.TripleWheelDialog.makeWheel != null && tab.makeArray != null);
		kankan.wheel.widget.TripleWheelDialog.makeWheel.setCurrentItem(Arrays.asList(tab.makeArray).indexOf("Volvo"));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
		// CarsTest lists one Volvo at the default location, so a size of two means the new car is
		// in.
		Phone.waitFor(() -> tab.mVehicleList.size() == 2);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < tab.mVehicleList.size(); i++)
			ids.add(tab.mVehicleList.get(i).getVehicleId());
		assertTrue(ids.contains(id));
	}

	@Test
	public void aNewCarNeedsItsModelYear() throws Exception {
		newCarFromRegistration();
		int cars = backend.data.getAsJsonArray("cars").size();
		// Saving with the model year left empty must keep the form open and store no car.
		view(R.id.save_car).performClick();
		Phone.waitFor(() -> true);
		assertTrue(Phone.shown(activity) instanceof CreateCarFragment);
		assertEquals(cars, backend.data.getAsJsonArray("cars").size());
		EditText year = (EditText) view(R.id.model_year);
		// getCreatedFromResId tells which drawable the year field's background was made from, here
		// the red one.
		assertEquals(R.drawable._hdpi_dropdown_red,
				shadowOf(year.getBackground()).getCreatedFromResId());
	}

	@Test
	public void equipmentIsSavedAndReadBack() throws Exception {
		// An equipment with no category, too
		backend.data.getAsJsonArray("equipment").add(com.google.gson.JsonParser.parseString(
				"{\"EnterpriseId\": 1, \"UdstyrstypeId\": 41, \"UdstyrstypeNavn\": \"Anhængertræk\"}"));
		// The row is added before updateCar, so the equipment screen loads it.
		updateCar(1);
		// The save inside updateCar has already stored the new price before the equipment screen
		// appears.
		assertEquals(149900, backend.car(1).get("Price").getAsInt());
		tick("ABS");
		tick("Fartpilot");
		tick("Anhængertræk");
		// Proceeding saves the ticked boxes, and the car's links must then hold ids 11, 21 and 41.
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAdAndStatusFragment.class);
		assertEquals(new TreeSet<Integer>(Arrays.asList(11, 21, 41)), links("carEquipment", 1, "EquipmentId"));
	}

	@Test
	public void statusAndAdsAreSavedAndReadBack() throws Exception {
		updateCar(1);
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAdAndStatusFragment.class);
		tick("Til salg");
		tick("Reserveret");
		tick("Bilbasen");
		// After two status ticks only StatusId 2 is expected, while both ad types 1 and 2 are
		// kept.
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAddImagesFragment.class);
		assertEquals(new TreeSet<Integer>(Arrays.asList(2)), links("carStatus", 1, "StatusId"));
		assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2)), links("carAds", 1, "AdvertisementTypeId"));
	}

	@Test
	public void anAdTakenOffIsSaved() throws Exception {
		// The ad row added first is expected to be the only one left after the Hjemmeside box is
		// clicked and the screen moves on.
		backend.data.getAsJsonArray("carAds").add(com.google.gson.JsonParser.parseString("{\"CarId\": 1, \"AdvertisementTypeId\": 1}"));
		updateCar(1);
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAdAndStatusFragment.class);
		tick("Hjemmeside");
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAddImagesFragment.class);
		assertEquals(new TreeSet<Integer>(Arrays.asList(1)), links("carAds", 1, "AdvertisementTypeId"));
	}

	/** From the car's equipment on to its pictures, as they load. */
	private CarAddImagesFragment openPictures() throws Exception {
		// Starting from equipment, the first proceed reaches status and ads, and the second
		// reaches the pictures.
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAdAndStatusFragment.class);
		view(R.id.proceed_button).performClick();
		Phone.waitForScreen(activity, CarAddImagesFragment.class);
		return (CarAddImagesFragment) Phone.shown(activity);
	}

	/** The phone's gallery hands back a picked picture, which the screen uploads. */
	private void addPicture() throws Exception {
		// Item 0 of the source dialog must start an ACTION_PICK request, which is checked below.
		activity.rightButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a 40 by 30 PNG to a temp file to serve as the picked photo.
		File photo = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Hands the file back as the gallery's result, which makes the screen upload it.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void aPictureThatFailsToLoadOrToUploadLeavesNothingBehind() throws Exception {
		// Car 2's one picture can't be read, and the backend can't store a new one
		backend.data.getAsJsonArray("images").add(com.google.gson.JsonParser.parseString("{\"ImageId\": 150, \"VehicleId\": 2, \"Bytes\": \"!\"}"));
		backend.data.getAsJsonArray("images").add(com.google.gson.JsonParser.parseString("{\"VehicleId\": 99}"));
		updateCar(2);
		CarAddImagesFragment pictures = openPictures();
		// Waits until car 2's one id is listed and the progress dialog has closed.
		Phone.waitFor(() -> pictures.mImageIdList.size() == 1 && !pictures.progressDialog.isShowing());
		addPicture();
		// The upload error is matched by its string resource. Afterwards, neither the bitmap list
		// nor the grid may hold an entry.
		Phone.waitForMessage(activity.getString(R.string.error_internal));
		assertTrue(pictures.bitmapArrayList.isEmpty());
		assertEquals(0, ((GridView) view(R.id.car_image)).getAdapter().getCount());
	}

	@Test
	public void aPictureIsAddedAndDeleted() throws Exception {
		updateCar(1);
		CarAddImagesFragment pictures = openPictures();
		// Car 1 starts with two pictures.
		Phone.waitFor(() -> pictures.bitmapList.size() == 2);

		addPicture();
		Phone.waitFor(() -> pictures.mImageIdList.size() == 3);
		// The new picture's id is the third in mImageIdList, and the backend now holds three
		// images for car 1.
		int added = pictures.mImageIdList.get(2);
		assertEquals(3, backend.where("images", "VehicleId", "1").size());

		GridView grid = (GridView) view(R.id.car_image);
		// Clicking a picture opens a dialog whose item 0 deletes it, both from the screen and from
		// the backend.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.car_image_view).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Phone.waitFor(() -> pictures.bitmapList.size() == 2);
		assertTrue(backend.where("images", "ImageId", String.valueOf(added)).isEmpty());
		// Each later delete takes the picture shown in its place
		for (int left = 1; left >= 0; left--) {
			grid.getAdapter().getView(0, null, grid).findViewById(R.id.car_image_view).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// Copied into an effectively final local, because the lambda cannot capture the loop
			// variable.
			int shown = left;
			Phone.waitFor(() -> pictures.bitmapList.size() == shown);
		}
		assertTrue(backend.where("images", "VehicleId", "1").isEmpty());
	}
}
