package com.pelvatix.autodesktop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvatix.autodesktop.adapters.UserListAdapter;
import com.pelvatix.autodesktop.fragments.AboutFragment;
import com.pelvatix.autodesktop.fragments.CarAddImagesFragment;
import com.pelvatix.autodesktop.fragments.CarSearchFragment;
import com.pelvatix.autodesktop.fragments.CreateCarFragment;
import com.pelvatix.autodesktop.fragments.CreateLeadFormulaFragment;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.helpers.AutoItConstants;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base of every screen: the top bar, fonts, dialogs, navigation, the state that the fragments of
 * one tab share, and the results of the camera, gallery and scanner that the fragments start.
 */
public class BaseActivity extends RoboFragmentActivity {
	/** Crash reporting key; the BugSense stand-in sends nothing. */
	public static final String BugSenseKey = "autodesktop";

	/**
	 * Typefaces by asset name, shared by every activity for the life of the process, so each font
	 * file is read only once.
	 */
	private static final Map<String, Typeface> FONTS = new HashMap<String, Typeface>();

	public App mApp;
	/**
	 * Empty means no page view is tracked on resume.
	 */
	public String mScreenName = "";
	/**
	 * Set back to true on every resume.
	 */
	public boolean isClickable = true;

	public Button leftButton;
	public Button rightButton;
	public Button secondRightButton;
	public TextView mtitleTextView;

	// AQuery caches for the car pictures in the lists
	public boolean mMemCache = true;
	public boolean mFileCache = true;

	// Car search: types, makes and models as the backend lists them
	public ArrayList<NewCarSearchModel> newCarTypeList = new ArrayList<NewCarSearchModel>();
	public ArrayList<String> newCarMakeList = new ArrayList<String>();
	public ArrayList<String> newCarModelList = new ArrayList<String>();
	public CarSearchFragment carSearchFragment;
	/**
	 * Must hold the whole chain down to carAddImagesFragment whenever a result with code 800 or
	 * 900 arrives.
	 */
	public CreateCarFragment createCarFragment;
	/**
	 * The car picture last read in onActivityResult; imageProcessing runs only when it is not
	 * null.
	 */
	public Bitmap largeBitmap;

	// Customers: the indexed list and its side index
	public UserListAdapter userListAdapter;
	public int totalListSize;
	/**
	 * For each letter of the side index, the row of its heading, or of the next letter's heading
	 * when it has no customers, less the letter's place in the index.
	 */
	public List<Integer> dealList = new ArrayList<Integer>();
	public AboutFragment mAboutFragment;
	/**
	 * Gets the licence picture whenever the customer details screen is not visible, so it must be
	 * set then.
	 */
	public CreateLeadFormulaFragment mCreateLeadFormula;
	/**
	 * Replaced on each tap in the customer list; licence pictures go to it while it is visible.
	 */
	public CustomerDetailFragment mCustomerDetailFragment;
	/**
	 * Shows the licence picture when the visible customer details screen took it.
	 */
	public ImageView licenseImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApp = (App) getApplication();
		// The screens are made with the objects they show and cannot be rebuilt from saved state:
		// a rebuilt activity opens its own first screen again.
		if (savedInstanceState != null)
			savedInstanceState.remove("android:support:fragments");
		// This must come after the removal, because the support library restores saved fragments
		// inside super.onCreate.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isClickable = true;
		if (!mScreenName.equals(""))
			mApp.onTrackPageView(mScreenName);
	}

	/** Binds the top bar of the content view and shows the title. */
	public void setupTopBar(String title) {
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		secondRightButton = (Button) findViewById(R.id.second_right_btn);
		mtitleTextView = (TextView) findViewById(R.id.titleTextView);
		mtitleTextView.setText(title);
		// The left button's click goes to the screen that is shown, unless a screen set its own
		if (!leftButton.hasOnClickListeners())
			leftButton.setOnClickListener(leftButtonDispatcher);
	}

	/** Hands the left button's click to the shown screen, or to the activity if that takes none. */
	public final View.OnClickListener leftButtonDispatcher = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object shown = getSupportFragmentManager().findFragmentById(R.id.mainFragment);
			if (!(shown instanceof View.OnClickListener))
				shown = BaseActivity.this;
			// If neither the screen nor the activity is a listener, the click does nothing.
			if (shown instanceof View.OnClickListener)
				((View.OnClickListener) shown).onClick(v);
		}
	};

	/**
	 * The left button's click once a details screen is closed for good: the screen beneath's, which
	 * at the tab's first screen is the activity's own.
	 */
	public View.OnClickListener leftButtonBeneath() {
		// With an empty back stack the tab's first screen is shown, and the activity must itself
		// be a View.OnClickListener or the cast fails.
		return getSupportFragmentManager().getBackStackEntryCount() > 0 ? leftButtonDispatcher : (View.OnClickListener) this;
	}

	public Typeface setFont(String fontName) {
		Typeface font = FONTS.get(fontName);
		if (font == null) {
			font = Typeface.createFromAsset(getAssets(), fontName);
			FONTS.put(fontName, font);
		}
		return font;
	}

	public void navigate(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

	/** Opens the tab screen on the given tab. */
	public void navigate(Class<?> activity, int tab) {
		Intent intent = new Intent(this, activity);
		intent.putExtra("SELECT_TAB", tab);
		startActivity(intent);
	}

	public void navigateBackFragment(Fragment fragment) {
		getSupportFragmentManager().popBackStack();
	}

	public void hideSoftKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void hideKeyBoard() {
		View focus = getCurrentFocus();
		// Nothing is hidden when no view has focus.
		if (focus != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public void showOneButtonDialog(String title, String message, String buttonText) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).show();
	}

	public void showNetworkError() {
		showOneButtonDialog(getString(R.string.network_offline_title),
				getString(R.string.network_offline_message), getString(R.string.network_button_text));
	}

	public void dialogInternalError() {
		showOneButtonDialog(getString(R.string.error_title), getString(R.string.error_internal),
				getString(R.string.ok));
	}

	/** A loading dialog for the activity, not yet shown. */
	public ProgressDialog showProgress(FragmentActivity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(getString(R.string.loading));
		// The back key cannot close it, so the request's callbacks must cancel it on both success
		// and failure.
		dialog.setCancelable(false);
		return dialog;
	}

	/** Today moved by the given number of months, as day and short month name (dd-MMM). */
	public String displayDate(int months) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add keeps the day within the new month's length, and negative months go back.
		calendar.add(Calendar.MONTH, months);
		// Month names follow the device's default locale, so the same date reads differently in
		// each language.
		return new SimpleDateFormat("dd-MMM").format(calendar.getTime());
	}

	/** The screen's height in pixels, which the image service scales car pictures by. */
	public int getMobileScreenHeightConversionParameter() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Loads the makes of a car type into newCarMakeList. Flag 100 then opens the car search, which
	 * lists them; the progress dialog is closed either way.
	 */
	public void getCarMakesList(String carType, final ProgressDialog progressDialog, final int flag) {
		AutoItRestClient.get("/GetMakeList/" + mApp.getSessionId() + "/" + carType, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Closed before parsing, so it is gone even if the reply cannot be read.
						progressDialog.cancel();
						NewCarSearchModel model = new Gson().fromJson(response, NewCarSearchModel.class);
						newCarMakeList = new ArrayList<String>(model.getGetMakeListResult());
						// Models belong to a make, so each new list of makes empties them.
						newCarModelList = new ArrayList<String>();
						// Any other flag only loads the lists.
						if (flag == 100) {
							carSearchFragment = new CarSearchFragment();
							FragmentHelper.openNewFragment(BaseActivity.this, carSearchFragment);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						progressDialog.cancel();
						dialogInternalError();
					}
				});
	}

	/**
	 * The customers by first letter in the order of the side index (A-Z, Æ, Ø, Å), then by name
	 * ignoring case; customers without a name, or with a letter that the index lacks, come first.
	 */
	public List<Customer> getSortedList(List<Customer> customers) {
		List<Customer> sorted = new ArrayList<Customer>(customers);
		final List<String> side = Arrays.asList(AutoItConstants.INDEX_SIDE_LIST);
		Collections.sort(sorted, new Comparator<Customer>() {
			@Override
			public int compare(Customer lhs, Customer rhs) {
				// indexOf gives -1 for "#" and for letters outside the index, so they sort before
				// A. Æ, Ø and Å follow the index rather than character order, which would put Å
				// first.
				int byLetter = side.indexOf(letter(lhs)) - side.indexOf(letter(rhs));
				return byLetter != 0 ? byLetter : name(lhs).compareToIgnoreCase(name(rhs));
			}
		});
		return sorted;
	}

	private static String name(Customer customer) {
		// A null name counts as empty, and spaces around a name affect neither its letter nor its
		// order.
		return customer.getCustomerName() == null ? "" : customer.getCustomerName().trim();
	}

	private static String letter(Customer customer) {
		// Locale.ROOT upper-cases æ, ø and å to the index's Æ, Ø and Å whatever the device
		// language.
		return name(customer).isEmpty() ? "#" : name(customer).substring(0, 1).toUpperCase(Locale.ROOT);
	}

	/**
	 * The sorted customers with a heading before each new first letter; a heading is a customer
	 * that has only a name, the letter. Fills dealList for the side index.
	 */
	public List<Customer> getIndexedBooks(List<Customer> sortedCustomers) {
		List<Customer> indexed = new ArrayList<Customer>();
		Map<String, Integer> headings = new HashMap<String, Integer>();
		String letter = null;
		for (Customer customer : sortedCustomers) {
			String first = letter(customer);
			// Relies on the sorted order: each letter's customers are together, so each letter
			// gets one heading.
			if (!first.equals(letter)) {
				letter = first;
				headings.put(letter, indexed.size());
				indexed.add(new Customer(letter));
			}
			indexed.add(customer);
		}
		dealList = new ArrayList<Integer>();
		// Letters after the last heading point at the last row; with no customers that row is -1.
		int row = indexed.size() - 1;
		// Example: Anna, Bo and Dan give the rows A, Anna, B, Bo, D, Dan. Walking down from Å, the
		// letters Å to E keep row 5, D and C take 4, B takes 2 and A takes 0. Subtracting k gives
		// A 0, B 1, C 2, D 1, E 1.
		for (int k = AutoItConstants.INDEX_SIDE_LIST.length - 1; k >= 0; k--) {
			// Walking backward lets a letter without customers take the row of the next letter
			// that has some.
			if (headings.containsKey(AutoItConstants.INDEX_SIDE_LIST[k]))
				row = headings.get(AutoItConstants.INDEX_SIDE_LIST[k]);
			dealList.add(0, row - k);
		}
		return indexed;
	}

	/**
	 * Results of the pictures and scans that fragments start on this activity: 800/900 a car
	 * picture from the camera/gallery, 100/600 and 200/700 a driving-licence picture from the
	 * camera/gallery, 300 a scanned CPR number.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and scans change nothing.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 300) {
			// The scanner returns its text in the SCAN_RESULT extra.
			Global.getInstance().setCpr(data.getStringExtra("SCAN_RESULT"));
			return;
		}
		// The camera writes to the file that the fragment named, so its pictures are read from
		// that path; gallery picks are read from the result's URI.
		boolean camera = requestCode == 800 || requestCode == 100 || requestCode == 600;
		if (requestCode == 800 || requestCode == 900) {
			CarAddImagesFragment images = createCarFragment.carEquipFragment.carAdsFragment.carAddImagesFragment;
			largeBitmap = readPicture(camera ? images.currentPhotoPath : null, data);
			// A picture that could not be read is dropped without a message.
			if (largeBitmap != null)
				images.imageProcessing();
			return;
		}
		// If the customer details screen is visible, it took the licence picture; otherwise the
		// lead form did.
		boolean detail = mCustomerDetailFragment != null && mCustomerDetailFragment.isVisible();
		Bitmap licence = readPicture(camera ? (detail ? mCustomerDetailFragment.currentPhotoPath
				: mCreateLeadFormula.currentPhotoPath) : null, data);
		if (licence == null)
			return;
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality is 90 of 100.
		licence.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Base64.DEFAULT breaks lines every 76 characters and ends with a newline.
		String base64 = Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), licence);
		if (detail) {
			mCustomerDetailFragment.imageBase64Format = base64;
			licenseImageView.setBackgroundDrawable(drawable);
		} else {
			mCreateLeadFormula.imageBase64Format = base64;
			mCreateLeadFormula.licenseImageView.setBackgroundDrawable(drawable);
		}
	}

	/** The camera's picture from its file, or the picked picture that the result points at. */
	private Bitmap readPicture(String photoPath, Intent data) {
		try {
			if (photoPath != null)
				return BitmapFactory.decodeFile(photoPath);
			// A gallery result carries the picture's content URI in getData.
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure yields null, and the callers then leave everything as it was.
			e.printStackTrace();
			return null;
		}
	}
}
