/*
 * Shows one test drive's details and lets the user rate it, comment on it and save. Most views
 * come from the inflated layout, but the title, the left and right buttons and the bar container
 * belong to the hosting activity and are shared with other screens. Rating and comment can be
 * edited only when the test drive's state is 3. Pressing the save button stores the comment on the
 * model and runs checkRating. That either opens a follow-up fragment or asks a question whose
 * answer can start DataUploadAsync. DataUploadAsync sends the rating from Global.userRatingClicked
 * and the comment to the SOAP service, then finishes the host's parent activity.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.LoadCarDetailAsync;
import com.pelvatix.autodesktop.asynctask.LoadCustomerAsync;
import com.pelvatix.autodesktop.asynctask.LoadDocumentAsync;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is its own rating listener and its own click listener. One onClick handles every
 * tappable view, dispatching on view id.
 */
public class TestDriveDetailFragment extends BaseFragment implements
		RatingBar.OnRatingBarChangeListener, View.OnClickListener {

	private App mApp;
	private View mView;
	public Button rightButton;
	public Button leftButton;
	public TextView mTitleTextView;
	private LinearLayout mInc;

	private ImageView mNavigateReservation;

	private BaseActivity mContext;
	public TestDrive mTestDrives;

	private TextView mCarModel;
	private TextView mCarSpec;
	private TextView mCarModelYear;
	private TextView mCarDistance;
	private TextView mCarDriver;
	private TextView mCarTestDriveDate;
	private TextView mCarTestDriveTime;
	public RatingBar userRating;
	private Button mOpflogning;
	private Button mPrintBtn;
	/**
	 * Written by getDate with select 100 and read by getDate with select 200, so the start time
	 * must be formatted before the end time.
	 */
	private String mHour;
	private String mMinute;
	public ImageView mainCarImage;
	private Drawable mDrawable;
	private EditText mCommentBox;

	public TestDriveDetailFragment(BaseActivity container, TestDrive drives,
			Drawable drawable) {
		mTestDrives = drives;
		mContext = container;
		mDrawable = drawable;
	}

	@Override
	public void onAttach(Activity activity) {
		// screenName is set before super.onAttach and is later written into the shared title by
		// setupTopBar.
		screenName = "Luk reservation";
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mApp = (App) getActivity().getApplicationContext();
		/***********
		 * Load fragment layout
		 ***************/
		mView = inflater.inflate(R.layout.fragment_reservationlist_detail, null);
		setupViews();
		fillViews();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume because the title and left button belong to the activity, and
		// other screens can change them while this one is in the background.
		setupTopBar();

	}

	@Override
	public void onDestroy() {
		// Closed for good: the left button again does what it does on the screen beneath
		leftButton.setOnClickListener(mContext.leftButtonBeneath());
		super.onDestroy();
	}

	/***********
	 * Fill in fragment view items
	 ***************/
	private void fillViews() {
		// Hides the shared top bar area; the padding and gravity arguments are ignored in this
		// class.
		updateTopBar(60, View.GONE, Gravity.CENTER_HORIZONTAL);
		setupTopBar();
		// Uses the make name first, then the model name, then an empty string.
		mCarModel
				.setText(mTestDrives.getFabrikatNavn() != null ? mTestDrives
						.getFabrikatNavn() : (mTestDrives.getModelNavn() != null ? mTestDrives
						.getModelNavn() : ""));
		mCarModelYear
				.setText(mTestDrives.getModelAargang() != null ? ("" + mTestDrives
						.getModelAargang()) : "");
		mCarSpec.setText(mTestDrives.getVariantBetegnelse() != null ? mTestDrives
				.getVariantBetegnelse() : "");
		// First and second customer names are joined by a space, so two null names give a single
		// space.
		mCarDriver.setText((mTestDrives.getC_Name1() != null ? mTestDrives
				.getC_Name1() : "") + " "
				+ (mTestDrives.getC_Name2() != null ? mTestDrives.getC_Name2()
						: ""));
		// This call must run before the end-time line below, because it stores the start hour and
		// minute that select 200 reads.
		mCarTestDriveDate.setText(mTestDrives.getActivityStartDateString() != null
				? getDate(mTestDrives.getActivityStartDateString(), 100)
				: "");
		// For a start string ending in "09 30" and an end string ending in "10 15", this shows
		// "-09:30 - 10:15".
		mCarTestDriveTime
				.setText(mTestDrives.getActivityEndDateString() != null ? "-"
						+ getDate(mTestDrives.getActivityEndDateString(), 200)
						: "");
		mCarDistance.setText(mTestDrives.getRegistreringsnummer() != null ? " / "
				+ mTestDrives.getRegistreringsnummer()
				: "");
		// Rating and comment are read-only by default and show the stored values.
		userRating.setEnabled(false);
		userRating.setRating(mTestDrives.getRating());
		mOpflogning.setText("Opfølgning");
		mCommentBox.setText(mTestDrives.getResult());
		mCommentBox.setEnabled(false);
		// In state 3 the fields become editable, the displayed rating is reset to 0 and the button
		// text changes. The rating listener is attached only afterwards, so these programmatic
		// setRating calls never write Global.userRatingClicked.
		if (mTestDrives.getState() == 3) {
			userRating.setEnabled(true);
			mCommentBox.setEnabled(true);
			userRating.setRating(0);
			mOpflogning.setText("Gem");
		}
		userRating.setOnRatingBarChangeListener(this);
		mOpflogning.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mPrintBtn.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		// Without a drawable, the image keeps the background defined in the layout.
		if (mDrawable != null)
			mainCarImage.setBackgroundDrawable(mDrawable);

		mNavigateReservation.setOnClickListener(this);
		mOpflogning.setOnClickListener(this);
		mPrintBtn.setOnClickListener(this);
	}

	private void setupTopBar() {
		mTitleTextView.setText(screenName);
		// Clears any background and text left by the previous screen before applying the
		// reservation drawable.
		leftButton.setBackgroundDrawable(null);
		leftButton.setText("");
		leftButton
				.setBackgroundDrawable((getResources()
						.getDrawable(R.drawable.btn_reservation)));
	}

	private void setupViews() {
		
		mainCarImage=(ImageView)mView.findViewById(R.id.reservation_car_image);
		// These four views are looked up on the activity, not on mView, because they live in the
		// shared top bar.
		mInc = (LinearLayout) getActivity().findViewById(R.id.inc);
		mTitleTextView = (TextView) getActivity().findViewById(R.id.titleTextView);
		rightButton = (Button) getActivity().findViewById(R.id.right_button);
		leftButton = (Button) getActivity().findViewById(R.id.left_button);
		rightButton.setVisibility(View.INVISIBLE);
		
		mCarModel = (TextView)mView.findViewById(R.id.model_name);
		mCarSpec = (TextView)mView.findViewById(R.id.car_specs);
		mCarModelYear = (TextView)mView.findViewById(R.id.model_year);
		mOpflogning = (Button)mView.findViewById(R.id.timing_btn);
		mPrintBtn = (Button)mView.findViewById(R.id.print);
		mCarDistance = (TextView)mView.findViewById(R.id.distance_traveled);
		mCarDriver = (TextView)mView.findViewById(R.id.car_owner);
		mCarTestDriveDate = (TextView)mView.findViewById(R.id.car_testdate);
		mCarTestDriveTime = (TextView)mView.findViewById(R.id.car_test_generated);
		userRating = (RatingBar)mView.findViewById(R.id.reservation_rating);
		mNavigateReservation = (ImageView)mView.findViewById(R.id.down_arrow_reservation);
		mCommentBox = (EditText)mView.findViewById(R.id.comment_edit);
		mOpflogning.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mPrintBtn.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarSpec.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarModelYear.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarDriver.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarTestDriveDate.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarTestDriveTime.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarDistance.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));

		mNavigateReservation.setOnClickListener(this);
		// While this fragment is alive, the shared left button pops the back stack. onDestroy
		// hands it back to the screen beneath.
		leftButton.setOnClickListener(this);
		mCarModel.setOnClickListener(this);
		mCarDriver.setOnClickListener(this);
	}

	/**
	 * Only the visibility argument is used.
	 */
	public void updateTopBar(int leftPadding, int visibility, int gravity) {
		mInc.setVisibility(visibility);
	}

	/***********
	 * select 100: returns the start date and remembers the start time;
	 * select 200: returns the time range from the remembered start time
	 ***************/
	private String getDate(String activityStartDateString, int select) {
		// Expects space-separated parts: date as MM/dd/yyyy, then hour, then minute. With fewer
		// than three parts, indexing [1] or [2] throws.
		String[] returnDate = activityStartDateString.split(" ");
		DateFormat formatter;
		Date myDate = new Date();
		formatter = new SimpleDateFormat("MM/dd/yyyy");
		try {
			// On a parse failure, myDate keeps the current time, so today's date is shown.
			myDate = formatter.parse(returnDate[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Reorders day and month. A month part of 12 and a day part of 31 come out as 31/12 with
		// the same year.
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		String convertedDate = null;
		// Any select value other than 100 or 200 returns null.
		if (select == 100) {

			mHour = returnDate[1] != null ? returnDate[1] : "";
			mMinute = returnDate[2] != null ? returnDate[2] : "";
			convertedDate = formatter.format(myDate);

		} else if (select == 200) {
			convertedDate = mHour + ":" + mMinute + " - "
					+ (returnDate[1] != null ? returnDate[1] : "") + ":"
					+ (returnDate[2] != null ? returnDate[2] : "");
		}
		return convertedDate;

	}

	/**
	 * The positive button is labelled "Nej" and uploads the feedback if a connection exists. The
	 * negative button, "Ja", opens the follow-up screen. The constant return value is ignored by
	 * checkRating.
	 */
	private int showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Er\u00a0opf\u00f8lgning\u00a0p\u00e5kr\u00e6vet")
				.setPositiveButton("Nej",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								if (Global.getInstance().isConnected(mContext)) {
									callWebService();
								} else
									mContext.showNetworkError();

							}
						})

				.setNegativeButton("Ja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						createFollowup();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		return 100;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Stored in a static global, not on the model. The cast truncates, so a half-star rating
		// of 3.5 becomes 3.
		Global.userRatingClicked = (int) rating;

	}

	/***********
	 * Opens the follow-up section for this test drive
	 ***************/
	private void createFollowup() {
		if (Global.getInstance().isConnected(mContext)) {
			// Passes this fragment, so the follow-up screen can reach mTestDrives and the shared
			// views.
			FragmentHelper.openNewFragment(mContext, new FollowupFragment(this));
		} else {
			mContext.showNetworkError();
		}
	}

	private void callWebService() {
		new DataUploadAsync().execute();
	}

	private void checkRating() {

		// An activity that already has a rating goes straight to follow-up, keeping its rating.
		// Otherwise a rating chosen on screen, read from Global.userRatingClicked, is required
		// before the follow-up question is asked.
		if (mTestDrives.getRating() > 0) {
			createFollowup();
		}

		else if (Global.userRatingClicked > 0) {
			showDialog();
			// The dialog does not block, so the rating is copied onto the model before the user
			// answers the question.
			mTestDrives.setRating(Global.userRatingClicked);
		} else {
			showProvideRatingDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.model_name:
			if (Global.getInstance().isConnected(mContext)) {
				navigateBilerDetail();
			} else {
				mContext.showNetworkError();
			}
			break;

		case R.id.car_owner:
			if (Global.getInstance().isConnected(mContext)) {
				navigateCustomerDetail();
			} else {
				mContext.showNetworkError();
			}
			break;
		case R.id.down_arrow_reservation:
			// Unlike the model-name tap, this path starts the car load without checking
			// connectivity.
			navigateBilerDetail();
			break;

		case R.id.timing_btn:
			// The comment is copied onto the model before checkRating, so the follow-up path also
			// sees it.
			mTestDrives.setResult(mCommentBox.getText().toString());
			checkRating();
			break;

		case R.id.print:
			getReport();
			break;
		case R.id.left_button:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		}
	}

	private void navigateCustomerDetail() {
		new LoadCustomerAsync(this, mTestDrives.getCustomerId()).execute();
	}

	private void navigateBilerDetail() {
		// The car id is narrowed from Long to int.
		LoadCarDetailAsync detail = new LoadCarDetailAsync(this,
				mTestDrives.getCarId().intValue());
		detail.execute();
	}

	private void getReport() {
		if (Global.getInstance().isConnected(mContext)) {
			if (mTestDrives.getPrintReportId() != null) {
				LoadDocumentAsync async = new LoadDocumentAsync(this,
						mTestDrives.getPrintReportId());
				async.execute();
			} else {
				// Without a print report id, a generic error dialog is shown instead of loading a
				// document.
				mContext.showOneButtonDialog("fejl", "Der opstod en fejl", "OK");
			}
		} else
			mContext.showNetworkError();
	}

	/*************
	 * Uploads the rating and comment while showing a progress dialog
	 ****************/
	class DataUploadAsync extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			IAutoItMobile service = new IAutoItMobile();
			// Converts the id to Long by way of its string form. sessionId comes from
			// BaseFragment.
			Long activityId = Long.parseLong(""
					+ mTestDrives.getId());
			try {
				result = service.createTestDriveFeedBack(sessionId, activityId,
						Global.userRatingClicked, mCommentBox.getText()
								.toString(), false, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		private ProgressDialog pb;

		public DataUploadAsync() {
			pb = new ProgressDialog(TestDriveDetailFragment.this.getActivity());
			pb.setMessage("Indlæser");
			pb.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pb.isShowing()) {
				pb.cancel();
			}

			// The service answer is parsed as an integer. Null, zero or a negative number shows
			// the error dialog, and a non-numeric answer throws here.
			if (result == null || Integer.parseInt(result) <= 0) {
				mContext.showOneButtonDialog("fejl", "Der opstod en fejl", "OK");
			}
			// Runs whether or not the upload succeeded, closing the host's parent activity.
			TestDriveDetailFragment.this.getActivity().getParent().finish();
			this.cancel(true);
		}

	}

	private void showProvideRatingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Giv\u00a0bed\u00f8mmelser").setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}
}
