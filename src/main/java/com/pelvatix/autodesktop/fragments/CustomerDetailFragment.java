/*
 * Shows one customer's details, lets the user edit and save them, and manages the customer's
 * driving-licence image. The constructor picks the header right-button label from the host
 * activity type. onClick then branches on that label to save, finish by popping the back stack, or
 * open car selection. The edit toggle switches between a read-only name/address view and an
 * editable form; leaving edit mode validates the form and sends it with CustomerEditAsync. The
 * name and address are mirrored in static Global fields, which setUpViews, onResume, the image
 * chooser and the gesture callbacks all read or overwrite.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.BilerLIstActivity;
import com.pelvatix.autodesktop.CustomerListActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.ReservationListActivity;
import com.pelvatix.autodesktop.ShowImageActivity;
import com.pelvatix.autodesktop.asynctask.CustomerEditAsync;
import com.pelvatix.autodesktop.asynctask.GetImageAsync;
import com.pelvatix.autodesktop.helpers.AlbumStorageDirFactory;
import com.pelvatix.autodesktop.helpers.BaseAlbumDirFactory;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles clicks by view id in onClick, and touches on the scroll view and licence image in
 * onTouch.
 */
public class CustomerDetailFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Host activity set by the constructor; its rightButton, title view and licenseImageView are
	 * driven from here.
	 */
	private BaseActivity mContext;
	private Customer mCustomer;
	private App mApp;

	private View mView;
	private TextView mCustomerNameEditTxt, mCustomerAddressText;
	private RelativeLayout mEditLayout;
	private EditText mFirstNameEdit, mLastNameEdit, mAddressEdit;
	private TableLayout mTableLayout;

	/**
	 * Table of detail fields; editKunderSpec enables or disables them together, and onTouch hides
	 * the keyboard for each.
	 */
	private EditText mByEditTxt, mPhoneEditTxt, mMobileEditTxt, mArbejdsnrEditTxt, mPostnrEditTxt, mCprEditTxt,
			mCvrEditTxt, mEmailEditTxt, mLisenceEditTxt;
	private ToggleButton buttonEditKunder;
	public ImageView mShowImage;
	/**
	 * Chosen in the constructor and restored on the right button whenever edit mode closes; stays
	 * null for hosts the constructor does not match.
	 */
	private String mRightButtonText;
	/**
	 * The value 100 hides the right button in onCreateView; any other value shows it with
	 * mRightButtonText.
	 */
	private int mNavigationFlag;
	/**
	 * True only when the host is a ReservationListActivity; leaving edit mode then hides the right
	 * button again.
	 */
	private boolean mShowGem = false;
	private ScrollView mMainScroll;

	/**
	 * Set to 100 when the camera is chosen and to 300 when the gallery is chosen in selectImage.
	 */
	public int mCameraFlag = 0;
	/**
	 * Passed as the image argument of every edit request; within this class it keeps its initial
	 * empty value.
	 */
	public String imageBase64Format = "";

	private AlbumStorageDirFactory mAlbumStorageDirFactory;
	/**
	 * Absolute path of the temp file given to the camera as its output, set in setUpPhotoFile and
	 * again in selectImage.
	 */
	public String currentPhotoPath;
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * Leaves mContext and mCustomer null, yet onCreateView and setUpViews dereference both, so
	 * only the three-argument constructor gives a usable fragment.
	 */
	public CustomerDetailFragment() {
	}

	/**
	 * Example: a CustomerListActivity host with Global.BilerFlag 1000 gets "Udført" and resets the
	 * flag to 0, so the next such fragment gets "Reservér".
	 */
	public CustomerDetailFragment(BaseActivity context, Customer customer, int navigationFlag) {
		this.mCustomer = customer;
		this.mNavigationFlag = navigationFlag;
		this.mContext = context;

		if (mContext instanceof CustomerListActivity) {

			if (Global.BilerFlag == 1000) {
				mRightButtonText = "Udført";
				Global.BilerFlag = 0;
			} else {
				mRightButtonText = "Reservér";
			}
		} else if (mContext instanceof BilerLIstActivity) {
			mRightButtonText = "Udført";
		} else if (mContext instanceof ReservationListActivity) {
			mShowGem = true;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		// Set before super.onAttach so the title is ready when onCreateView copies it into the
		// header.
		screenName = "Detaljer";
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_customer_detail, null);
		mApp = (App) mContext.getApplication();
		// Cleared on entry; it is set again only when an edit is saved or "Reservér" is pressed.
		mApp.setmCustomer(null);// set customer to null when come in details

		if (mNavigationFlag == 100) {
			mContext.rightButton.setVisibility(View.INVISIBLE);
		} else {
			mContext.rightButton.setVisibility(View.VISIBLE);
			mContext.rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_normal_size_button));
			mContext.rightButton.setText(mRightButtonText);
			mContext.rightButton.setTextColor(android.graphics.Color.WHITE);
			mContext.rightButton.setOnClickListener(this);

		}
		// Registered in both branches, so the listener is present even when flag 100 hides the
		// button.
		mContext.rightButton.setOnClickListener(this);
		mContext.mtitleTextView.setText(screenName);
		setUpViews();

		return mView;

	}

	private void setUpViews() {
		// Seeds the Global name and address from the record, which replaces any values left there
		// earlier; fillViews then reads these first.
		Global.CustomerFirstName = mCustomer.getC_Name1();
		Global.CustomerLastName = mCustomer.getC_Name2();
		Global.addresandNumber = mCustomer.getC_Address();

		mMainScroll = (ScrollView) mView.findViewById(R.id.mainlayout);
		mEditLayout = (RelativeLayout) mView.findViewById(R.id.edit_layout);
		mFirstNameEdit = (EditText) mView.findViewById(R.id.change_first_name);
		mLastNameEdit = (EditText) mView.findViewById(R.id.change_last_name);
		mAddressEdit = (EditText) mView.findViewById(R.id.change_phone_number);
		mTableLayout = (TableLayout) mView.findViewById(R.id.customer_edit_spec);
		mByEditTxt = (EditText) mView.findViewById(R.id.table_edit1);
		mPhoneEditTxt = (EditText) mView.findViewById(R.id.table_edit2);
		mMobileEditTxt = (EditText) mView.findViewById(R.id.table_edit3);
		mArbejdsnrEditTxt = (EditText) mView.findViewById(R.id.table_edit4);
		mPostnrEditTxt = (EditText) mView.findViewById(R.id.table_edit5);
		mCprEditTxt = (EditText) mView.findViewById(R.id.table_edit6);
		mCvrEditTxt = (EditText) mView.findViewById(R.id.table_edit7);
		mEmailEditTxt = (EditText) mView.findViewById(R.id.table_edit8);
		mLisenceEditTxt = (EditText) mView.findViewById(R.id.table_edit9);
		mCustomerNameEditTxt = (TextView) mView.findViewById(R.id.customer_name);
		// Every editable field gets the same italic face from the activity's setFont.
		mFirstNameEdit.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mLastNameEdit.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mAddressEdit.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mByEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mPhoneEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mMobileEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mArbejdsnrEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mPostnrEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mCprEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mCvrEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mEmailEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mLisenceEditTxt.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mCustomerAddressText = (TextView) mView.findViewById(R.id.customer_address);
		buttonEditKunder = (ToggleButton) mView.findViewById(R.id.edit_customer);
		// The licence image view is stored on the activity rather than in this fragment.
		mContext.licenseImageView = (ImageView) mView.findViewById(R.id.licenseImageView);
		fillViews();

	}

	private void fillViews() {

		// Factory for creating the album storage directory
		mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		// Falls back from the Global value to the record's value to "". Because setUpViews has
		// just copied the record, both sources normally agree.
		mFirstNameEdit
				.setText(Global.CustomerFirstName != null ? Global.CustomerFirstName : mCustomer.getC_Name1() != null
						? mCustomer.getC_Name1() : "");
		mLastNameEdit
				.setText(Global.CustomerLastName != null ? Global.CustomerLastName : mCustomer.getC_Name2() != null
						? mCustomer.getC_Name2() : "");
		mAddressEdit
				.setText(Global.addresandNumber != null ? Global.addresandNumber : mCustomer.getC_Address());
		mCustomerAddressText.setText(mCustomer.getC_Address() != null ? mCustomer.getC_Address() : "");

		// Touching the scroll area hides the keyboard for every field; see onTouch.
		mMainScroll.setOnTouchListener(this);

		// Checked enters edit mode; unchecked closes it and uploads. When offline, only an error
		// is shown, but the toggle keeps its new checked state.
		buttonEditKunder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (Global.getInstance().isConnected(mContext)) {
					updateCustomer(isChecked);

				} else {
					mContext.showNetworkError();
				}

			}
		});

		// call service to get customer driving license image
		Global.customerId = mCustomer.getCustomerID();
		// The customer id goes into the request path for the licence image, which GetImageAsync
		// loads with this fragment as its target.
		String customerId = mCustomer.getCustomerID();
		String url = Utils.address("http://images.example/Public/Mobile/ImageService.svc/GetCustomerDrivingLicenseImage/"
				+ customerId + "/200");
		new GetImageAsync(this, url).execute();

		mCustomerNameEditTxt.setText(mCustomer.getCustomerName());

		// edit infor
		mByEditTxt.setText(mCustomer.getC_City() != null ? mCustomer.getC_City() : "");
		// Each detail field shows "" when the record's value is null. The work-number field is not
		// filled here.
		mPhoneEditTxt.setText(mCustomer.getC_PhoneNumber() != null ? mCustomer.getC_PhoneNumber() : "");
		mMobileEditTxt.setText(mCustomer.getC_CellPhoneNumber() != null ? mCustomer.getC_CellPhoneNumber() : "");
		mPostnrEditTxt.setText(mCustomer.getC_PostalCode() != null ? mCustomer.getC_PostalCode() : "");
		mCprEditTxt.setText(mCustomer.getC_CprNumber1() != null ? mCustomer.getC_CprNumber1() : "");
		mCvrEditTxt.setText(mCustomer.getC_CvrNumber() != null ? mCustomer.getC_CvrNumber() : "");
		mEmailEditTxt.setText(mCustomer.getC_Email() != null ? mCustomer.getC_Email() : "");
		mLisenceEditTxt.setText(mCustomer.getDrivingLicenseNumber() != null ? mCustomer.getDrivingLicenseNumber() : "");

	}

	/**
	 * Bridges the toggle state to the two modes: true opens the form, false closes it and uploads.
	 */
	private void updateCustomer(boolean isChecked) {
		if (isChecked) {
			updateCustomerViaToggle();
		} else {
			uploadCustomer(true);
		}
	}

	/**
	 * Returns the screen to view mode. The upload flag lets uploadEditedCustomer reuse the view
	 * reset with false, so no second upload is started from there.
	 */
	private void uploadCustomer(boolean upload) {

		if (mShowGem) {
			mContext.rightButton.setVisibility(View.INVISIBLE);
		}
		buttonEditKunder.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_customer));
		mEditLayout.setVisibility(View.INVISIBLE);
		mCustomerNameEditTxt.setVisibility(View.VISIBLE);
		mCustomerAddressText.setVisibility(View.VISIBLE);
		mContext.rightButton.setText(mRightButtonText);
		mContext.rightButton.setTextColor(android.graphics.Color.WHITE);
		// The layout was made INVISIBLE above; GONE here also frees its space, and it is the state
		// that remains.
		mEditLayout.setVisibility(View.GONE);

		if (upload) {
			uploadEditedCustomer();
		}

	}

	/**
	 * Opens edit mode and relabels the right button "Gem", which is the label onClick checks to
	 * trigger a save.
	 */
	private void updateCustomerViaToggle() {
		buttonEditKunder.setBackgroundDrawable(getResources().getDrawable(R.drawable.customer_remove));
		mEditLayout.setVisibility(View.VISIBLE);
		mCustomerNameEditTxt.setVisibility(View.INVISIBLE);
		mCustomerAddressText.setVisibility(View.INVISIBLE);

		mContext.rightButton.setVisibility(View.VISIBLE);
		mEditLayout.setVisibility(View.VISIBLE);
		mContext.rightButton.setText("Gem");
		mContext.rightButton.setBackgroundResource(R.drawable.header_blank_button);
		mContext.rightButton.setTextColor(android.graphics.Color.WHITE);

		// set values
		if (mFirstNameEdit.getText().toString().trim().equals("")) {
			mFirstNameEdit.setText("");
		} else {
			mFirstNameEdit
					.setText(Global.CustomerFirstName != null ? Global.CustomerFirstName : mCustomer.getC_Name1());
		}
		mLastNameEdit
				.setText(Global.CustomerLastName != null ? Global.CustomerLastName : mCustomer.getC_Name2());
		mAddressEdit
				.setText(Global.addresandNumber != null ? Global.addresandNumber : mCustomer.getC_Address());
		// Enables the table fields and moves focus to the first-name field.
		editKunderSpec(true);
	}

	/**
	 * Validates in order: first name not blank, then email either empty or valid per
	 * Utils.isEmailValid. Example: "a@" fails only if that check rejects it, and an empty email
	 * always passes. On success it closes edit mode, stores the names on the record and in App,
	 * starts CustomerEditAsync, and updates the labels without waiting for the request.
	 */
	public void uploadEditedCustomer() {

		String email = mEmailEditTxt.getText().toString();
		// The last name and address are copied to Global before validation, so they persist even
		// when validation fails.
		Global.CustomerLastName = mLastNameEdit.getText().toString();
		// Built before CustomerFirstName is updated below, so it joins the previous first name
		// with the new last name.
		Global.customerName = Global.CustomerFirstName + " " + Global.CustomerLastName;
		String numberCpr = mCprEditTxt.getText().toString();
		Global.addresandNumber = mAddressEdit.getText().toString();
		String postalcode = mPostnrEditTxt.getText().toString();
		String city = mByEditTxt.getText().toString();
		String numberPhone = mPhoneEditTxt.getText().toString();
		String numberCellPhone = mMobileEditTxt.getText().toString();
		String numberWorkPhone = "";
		String numberCvr = mCvrEditTxt.getText().toString();
		String numberDiversLicense = mLisenceEditTxt.getText().toString();

		if (mFirstNameEdit.getText().toString().trim().equals("")) {
			showValidationDialog("Navnet er påkrævet");
		} else if (!email.equals("") && !Utils.isEmailValid(email)) {
			showValidationDialog("Ugyldig Email");
			mEmailEditTxt.requestFocus();
		} else {
			Global.CustomerFirstName = mFirstNameEdit.getText().toString();
			// Disabling the fields also hides the keyboard for each of them.
			editKunderSpec(false);
			buttonEditKunder.setChecked(false);
			// false resets the views without calling back into this method.
			uploadCustomer(false);

			// call service to update customer
			String firstName = mFirstNameEdit.getText().toString();
			String lastName = mLastNameEdit.getText().toString();
			String address = mAddressEdit.getText().toString();
			mCustomer.setC_Name1(Global.CustomerFirstName);
			mCustomer.setC_Name2(Global.CustomerLastName);
			mApp.setmCustomer(mCustomer);
			// Sends the values read from the fields; the record itself only gets the two names set
			// just above.
			CustomerEditAsync mCustomerEdit = new CustomerEditAsync(this, mCustomer.getCustomerID(), firstName, lastName,
					numberCpr, address, postalcode, city, email, numberPhone, numberCellPhone, numberWorkPhone,
					numberCvr, numberDiversLicense, imageBase64Format);
			mCustomerEdit.execute();
			Global.CustomerFirstName = mFirstNameEdit.getText().toString();

			// Each part falls back to the record's value when the Global value is null.
			mCustomerNameEditTxt.setText((Global.CustomerFirstName != null ? Global.CustomerFirstName : mCustomer
					.getC_Name1())
					+ " "
					+ (Global.CustomerLastName != null ? Global.CustomerLastName : mCustomer.getC_Name2()));
			mCustomerAddressText.setText(Global.addresandNumber != null ? Global.addresandNumber : mCustomer
					.getC_Address());

		}
	}

	/**
	 * Reopens edit mode first, so the user can correct the input behind the dialog; the dialog has
	 * an empty title.
	 */
	private void showValidationDialog(String message) {
		updateCustomerViaToggle();
		mContext.showOneButtonDialog("", message, getString(R.string.ok));
	}

	/**
	 * Assumes every table row is TableRow, then RelativeLayout, then LinearLayout, with the
	 * EditText at child index 1. A row of another shape throws ClassCastException.
	 */
	private void editKunderSpec(boolean flag) {
		for (int i = 0; i < mTableLayout.getChildCount(); i++) {
			TableRow mCustomerEditRow = (TableRow) mTableLayout.getChildAt(i);
			RelativeLayout mTableRowLayout = (RelativeLayout) mCustomerEditRow.getChildAt(0);
			LinearLayout mContentLayout = (LinearLayout) mTableRowLayout.getChildAt(0);
			EditText mSpecEditText = (EditText) mContentLayout.getChildAt(1);
			mSpecEditText.setEnabled(flag);
			if(!flag){
				mContext.hideSoftKeyboard(mSpecEditText);
			}
			mSpecEditText.setFocusableInTouchMode(flag);
			mFirstNameEdit.requestFocus();
		}

	}

	/**
	 * For the right button, the action is chosen by its current label, not by a separate state
	 * field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.right_button:
			if (mContext.rightButton.getText() == "Gem") {
				// call service to update edited info
				if (buttonEditKunder.isChecked()) {
					buttonEditKunder.setChecked(false);
				} else {
					uploadEditedCustomer();
				}
			} else if (mContext.rightButton.getText() == "Udført") {

				// "Udført" pops entries until 5 (navigation flag 1000) or 3 remain. Example: 7
				// entries with flag 1000 pops 2. With no more than that many entries, nothing is
				// popped.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				int backStackFrag = fm.getBackStackEntryCount();
				mApp.setmRigesteredCustomer(mCustomer);
				if (mApp.getNavigationFlag() == 1000) {
					for (int i = 0; i < backStackFrag - 5; i++) {
						fm.popBackStack();
					}
				} else {
					for (int i = 0; i < backStackFrag - 3; i++) {
						fm.popBackStack();
					}
				}
			} else if (mContext.rightButton.getText() == "Reservér") {
				// Reserving needs a connection; the customer is stored in App both as current and
				// registered before car selection opens.
				if (Global.getInstance().isConnected(mContext)) {
					mApp.setmCustomer(mCustomer);
					mApp.setmRigesteredCustomer(mCustomer);
					navigateCarScreen(mCustomer);
				} else {
					mContext.showNetworkError();
				}

			}

			break;

		case R.id.licenseImageView:
			selectImage();
			break;

		}

	}

	/**
	 * Copies the current name and address fields into Global before the chooser opens, then
	 * launches the camera or gallery from the activity.
	 */
	private void selectImage() {

		final CharSequence[] items = { "Nyt billede fra Kamera", "Vælg fra mappe", "Annuller" };

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("Vælg Image Source");
		Global.CustomerFirstName = mFirstNameEdit.getText().toString();
		Global.CustomerLastName = mLastNameEdit.getText().toString();
		Global.addresandNumber = mAddressEdit.getText().toString();
		alertDialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					mCameraFlag = 100;
					Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// If the file cannot be made, the stack trace is printed and the camera is
					// launched without an output file; currentPhotoPath keeps its previous value.
					try {
						File f = setUpPhotoFile();

						currentPhotoPath = f.getAbsolutePath();
						cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Started on the activity, so results arrive in the activity's
					// onActivityResult: 100 or 200 before KitKat, 600 or 700 from KitKat on.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						getActivity().startActivityForResult(cameraIntent, 100);
					} else {
						getActivity().startActivityForResult(cameraIntent, 600);
					}

					break;
				case 1:
					mCameraFlag = 300;
					Intent galleryIntent = new Intent(Intent.ACTION_PICK);
					// Asks for local images only and restricts the picker to image MIME types.
					galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
					// Target only pics.
					galleryIntent.setType("image/*");

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						getActivity().startActivityForResult(galleryIntent, 200);
					} else {
						getActivity().startActivityForResult(galleryIntent, 700);
					}
					break;
				case 2:
					dialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * Records the new file's path before returning it to the camera intent setup.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		currentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * The name is "IMG_" plus a yyyyMMdd_HHmmss stamp plus "_"; createTempFile adds unique
	 * characters and ".jpg". A null album directory makes it use the default temp directory.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		return imageF;
	}

	/**
	 * Returns null when external storage is not mounted, or when the directory neither could be
	 * created nor already exists. mkdirs returns false for an existing directory, hence the exists
	 * check.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("AutoDesktopCamera", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return "AutoDesktopCamera";
	}
	
	/**
	 * Opens car selection for mCustomer with this screen's name passed along, through
	 * FragmentHelper.
	 */
	private void navigateCarScreen(Customer customer) {
		FragmentHelper.openNewFragment(mContext, new BilerTabFragment(mContext, mCustomer, 0, "V\u00e6lg\u00a0bil",
				R.drawable.back_naviagtion_btn, "Detaljer"));
	}

	/**
	 * Runs before super.onResume. It publishes the record as Global.TestCustomer and refreshes the
	 * Global name and address from the fields, falling back to the record's values when a field is
	 * empty.
	 */
	@Override
	public void onResume() {
		Global.TestCustomer = mCustomer;
		Global.CustomerFirstName = mFirstNameEdit.getText().toString().equals("") ? Global.TestCustomer.getC_Name1()
				: mFirstNameEdit.getText().toString();
		Global.CustomerLastName = mLastNameEdit.getText().toString().equals("") ? mCustomer.getC_Name2()
				: mLastNameEdit.getText().toString();
		Global.addresandNumber = mAddressEdit.getText().toString().equals("") ? mCustomer.getC_Address()
				: mAddressEdit.getText().toString();
		super.onResume();
	}

	/**
	 * Returning false from the scroll branch leaves the touch to the scroll view, so scrolling
	 * still works after the keyboard hides.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.mainlayout:
			mContext.hideSoftKeyboard(mFirstNameEdit);
			mContext.hideSoftKeyboard(mLastNameEdit);
			mContext.hideSoftKeyboard(mAddressEdit);
			mContext.hideSoftKeyboard(mByEditTxt);
			mContext.hideSoftKeyboard(mPhoneEditTxt);
			mContext.hideSoftKeyboard(mMobileEditTxt);
			mContext.hideSoftKeyboard(mArbejdsnrEditTxt);
			mContext.hideSoftKeyboard(mPostnrEditTxt);
			mContext.hideSoftKeyboard(mCprEditTxt);
			mContext.hideSoftKeyboard(mCvrEditTxt);
			mContext.hideSoftKeyboard(mEmailEditTxt);
			mContext.hideSoftKeyboard(mLisenceEditTxt);

			break;

		case R.id.licenseImageView:
			// Touches on the licence image, if this listener is set on it, go to the gesture
			// detector, which consumes them.
			return gesture.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * Returning true from onDown lets the detector receive the rest of the gesture; without it,
	 * the tap and long-press callbacks would not fire.
	 */
	final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap saves the field values to Global and opens the full-image
			// screen.
			Global.TestCustomer = mCustomer;
			Global.CustomerFirstName = mFirstNameEdit.getText().toString();
			Global.CustomerLastName = mLastNameEdit.getText().toString();
			Global.addresandNumber = mAddressEdit.getText().toString();
			Intent intent = new Intent(getActivity(), ShowImageActivity.class);
			intent.putExtra(mCustomer.getCustomerID(), "customerId");
			startActivity(intent);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// A long press writes the last name and address fields into the record, keeps the
			// record's first name in Global, and then opens the image-source chooser.
			Global.TestCustomer = mCustomer;
			Global.CustomerFirstName = mCustomer.getC_Name1();
			Global.CustomerLastName = mLastNameEdit.getText().toString();
			Global.addresandNumber = mAddressEdit.getText().toString();
			mCustomer.setC_Name2(Global.CustomerLastName);
			mCustomer.setC_Address(Global.addresandNumber);
			selectImage();
		}

	});

	@Override
	public void onPause() {
		// Set on every pause, including when the camera, gallery or image screen covers this
		// fragment.
		Global.ReloadList = true;
		super.onPause();
	}

}
