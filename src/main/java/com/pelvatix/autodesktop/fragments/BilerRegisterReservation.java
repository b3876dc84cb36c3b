/*
 * Builds the screen for booking a test drive with one vehicle. It shows the car's details and the
 * customer's name, lets the user pick a date, a start time and an end time, and then opens
 * PerformReservationFragment with the combined start and end strings. onCreateView looks up the
 * views and then fills in defaults: a start rounded up to the next quarter hour and an end 30
 * minutes later. The picker listeners check each choice against the current date and time before
 * accepting it. Picked values are mirrored into static Global fields, and onResume writes them
 * back onto the buttons. The four-argument constructor must be used, because onCreateView
 * dereferences the context it stores.
 */
package com.pelvatix.autodesktop.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.MakeListLisnceNumberAsync;
import com.pelvatix.autodesktop.helpers.CustomTimePickerDialog;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.tmp.Tester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as its own click listener; onClick dispatches on the id of the clicked view.
 */
public class BilerRegisterReservation extends BaseFragment implements
		View.OnClickListener {

	private BaseActivity mContext;
	private View mView;
	private TextView mTitleText;
	private TextView mVariantText;
	private TextView mModelYear;
	private TextView mCarMilageText;
	private TextView mCarPriceText;
	private Button mFromTimeButton;
	private Button mToTimeButton;
	private Button mToDateButton;
	private Button mFromDateButton;
	/**
	 * Public, unlike the other views; onResume fills it from Global.liscenceNumber whenever that
	 * value is non-null.
	 */
	public TextView liscenseNumberText;
	private Button mRegisterCarButton;
	private ImageView mNumberPlateImage;
	private ImageView mCustomerImage;
	private Customer mCustomer;
	private GetCarModelListResult mVehicle;
	private TextView mCustomerNameText;
	private Drawable mDrawable;
	private App mApp;
	private int mCurrentDay;
	private int mCurrentMonth;
	private int mCurrentYear;
	/**
	 * Chosen date as "dd/MM/yyyy", or null until a date is picked or a reservation is started. The
	 * from-time listener splits it on "/" and showDate parses it back.
	 */
	private String mDateSelected;
	/**
	 * Start minute and hour produced by implementQuarterAlgorithm or restored in setCorrectDate;
	 * the hour is not wrapped at midnight.
	 */
	private int mNextMinuteToShow;
	private int mNextHourToShow;
	/**
	 * Start time as two numbers separated by a space. It is unpadded ("9 0") when built by
	 * concatenation and padded ("09 00") when produced by SimpleDateFormat "HH mm". Every reader
	 * either splits it on the space or parses it with "HH mm", so both forms work.
	 */
	private String mFromTimeSelectedServer;
	/**
	 * End time as "HH mm"; null means no end has been picked or computed yet, so showToPicker
	 * falls back to the default end.
	 */
	private String mToTimeSelected;
	private AboutFragment mAboutFragment;
	/**
	 * Minute and hour of the default end (start plus 30 minutes), set by setTextTimeButton and
	 * used by showToPicker.
	 */
	private int mNextTimeBy30Minutes;
	private int mShowNextHourBy1;

	public BilerRegisterReservation() {

	}

	/**
	 * The only constructor that sets mContext, which onCreateView, setupViews and setUpTopBar all
	 * dereference.
	 */
	public BilerRegisterReservation(BaseActivity context,
			GetCarModelListResult vehicle, Customer customer, Drawable drawable) {
		this.mContext = context;
		this.mVehicle = vehicle;
		this.mCustomer = customer;
		this.mDrawable = drawable;
	}

	@Override
	public void onAttach(Activity activity) {
		// setUpTopBar shows screenName as the activity's title.
		screenName = "Opret reservation";
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_biler_register_reservation,
				null);
		Global.BilerFlag = 1000;
		mApp = (App) mContext.getApplication();
		// setupViews has to run before fillViews, because fillViews writes into the views that
		// setupViews looks up.
		setUpTopBar();
		setupViews();
		fillViews();
		return mView;
	}

	private void fillViews() {

		// set customer name
		if (mCustomer != null) {
			// A missing name part becomes an empty string, so a customer with only C_Name1 shows
			// as that name followed by a trailing space.
			Global.customerName = (mCustomer.getC_Name1() != null ? mCustomer
					.getC_Name1() : "")
					+ " "
					+ (mCustomer.getC_Name2() != null ? mCustomer.getC_Name2()
							: "");
			mCustomerNameText.setText(Global.customerName);
		}

		ImageView image = (ImageView) mView
				.findViewById(R.id.biler_reservation_car_image);
		if (mDrawable != null) {
			image.setBackgroundDrawable(mDrawable);
		}

		// The make name carries its own trailing space, so a null make shows just the model name,
		// with no leading space.
		mTitleText.setText(
				(mVehicle.getMakeName() != null ? mVehicle.getMakeName() + " "
						: "")
						+ (mVehicle.getModelName() != null ? mVehicle
								.getModelName() : ""));
		mVariantText
				.setText(mVehicle.getVariantDescription() != null ? mVehicle
						.getVariantDescription() : "");
		mModelYear.setText(mVehicle.getRegistrationModelYear());

		String km = Utils.danishFormatedString(mVehicle.getKM() + "");
		mCarMilageText.setText(km);

		String price = Utils.danishFormatedString(mVehicle.getPrice() + "");
		mCarPriceText.setText(price);

		// set current date and time
		getCurrentDateTime();
		// The to-date button shows only the year, while the from-date button shows "dd-MM" padded
		// to two digits. The month is incremented because Calendar.MONTH starts at zero, so the
		// fifth of March shows as "05-03".
		mToDateButton.setText(mCurrentYear + "");
		// Stored unpadded; for example, a start of 9:00 is stored as "9 0".
		mFromTimeSelectedServer = mNextHourToShow + " " + mNextMinuteToShow;
		mFromDateButton.setText((mCurrentDay < 10 ? "0" + mCurrentDay
				: mCurrentDay)
				+ "-"
				+ ((mCurrentMonth + 1) < 10 ? "0" + (mCurrentMonth + 1)
						: (mCurrentMonth + 1)));
		setTextTimeButton();

	}

	/**
	 * Writes the start onto the from-time button and a default end 30 minutes later onto the
	 * to-time button. It also records the end in mShowNextHourBy1 and mNextTimeBy30Minutes for
	 * showToPicker.
	 */
	private void setTextTimeButton() {

		mFromTimeButton
				.setText((mNextHourToShow >= 10 ? mNextHourToShow + ""
						: "0" + mNextHourToShow)
						+ ":"
						+ (mNextMinuteToShow >= 10 ? mNextMinuteToShow + ""
								: "0" + mNextMinuteToShow));

		// This is zero only when the start minute is 30. Traces: a start of 9:15 gives 45, and
		// because the start minute is below 30 the hour stays, so the end is "09:45". A start of
		// 9:45 gives 15 and the hour moves up, so the end is "10:15". A start of 9:30 takes the
		// else branch and gives "10:00".
		mNextTimeBy30Minutes = (mNextMinuteToShow + 30) % 60;

		if (mNextTimeBy30Minutes != 0) {
			if (mNextMinuteToShow < 30) {
				mShowNextHourBy1 = mNextHourToShow;
				mToTimeButton
						.setText((mNextHourToShow >= 10 ? mNextHourToShow + ""
								: "0" + mNextHourToShow)
								+ ":"
								+ (mNextTimeBy30Minutes >= 10 ? mNextTimeBy30Minutes
										+ ""
										: "0" + mNextTimeBy30Minutes));
			} else {
				mShowNextHourBy1 = mNextHourToShow + 1;
				mToTimeButton
						.setText(((mNextHourToShow + 1) >= 10 ? (mNextHourToShow + 1)
								+ ""
								: "0" + (mNextHourToShow + 1))
								+ ":"
								+ (mNextTimeBy30Minutes >= 10 ? mNextTimeBy30Minutes
										+ ""
										: "0" + mNextTimeBy30Minutes));
			}
		} else {
			mShowNextHourBy1 = mNextHourToShow + 1;
			mToTimeButton
					.setText(((mNextHourToShow + 1) >= 10 ? (mNextHourToShow + 1)
							+ ""
							: "0" + (mNextHourToShow + 1))
							+ ":"
							+ (mNextTimeBy30Minutes >= 10 ? mNextTimeBy30Minutes
									+ ""
									: "0" + mNextTimeBy30Minutes));
		}

	}

	/**
	 * Captures today's date for the date buttons and turns the current time into the default
	 * start.
	 */
	private void getCurrentDateTime() {
		final Calendar c = Calendar.getInstance();
		mCurrentYear = c.get(Calendar.YEAR);
		mCurrentMonth = c.get(Calendar.MONTH);
		mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		implementQuarterAlgorithm(currentMinute, currentHour);
	}

	// rounds the given time up to the next quarter hour
	private void implementQuarterAlgorithm(int currentMinute, int currentHour) {
		// Set first, so that only the branch for minutes above 45 moves the hour forward.
		mNextHourToShow = currentHour;

		// Traces: 7 becomes 15, 16 becomes 30, 31 becomes 45, and 46 becomes minute 0 of the next
		// hour. Exactly 0 stays where it is. At 23:50 the hour becomes 24, because nothing wraps
		// it.
		if (currentMinute > 0 && currentMinute <= 15) {
			mNextMinuteToShow = 15;
		} else if (currentMinute > 15 && currentMinute <= 30) {
			mNextMinuteToShow = 30;
		} else if (currentMinute > 30 && currentMinute <= 45) {
			mNextMinuteToShow = 45;
		} else if (currentMinute > 45 && currentMinute <= 60) {
			mNextMinuteToShow = 0;
			mNextHourToShow = currentHour + 1;
		} else if (currentMinute == 0) {
			mNextMinuteToShow = 0;
		}
	}

	private void setupViews() {
		// Runs on every view creation, before any listeners are registered.
		mApp.setNavigationFlag(0);
		mTitleText = (TextView) mView.findViewById(R.id.textView1);
		mVariantText = (TextView) mView.findViewById(R.id.textView2);
		mModelYear = (TextView) mView.findViewById(R.id.textView3);
		mCarMilageText = (TextView) mView.findViewById(R.id.textView4);
		mCarPriceText = (TextView) mView.findViewById(R.id.textView6);

		TextView staticDkk = (TextView) mView.findViewById(R.id.textView5);
		TextView staticTime = (TextView) mView.findViewById(R.id.textView8);
		TextView staticDate = (TextView) mView.findViewById(R.id.textView9);

		// This is the same view as liscenseNumberText further down (both use
		// R.id.liscence_number); this reference is used only to set the font.
		TextView staticLisnumber = (TextView) mView
				.findViewById(R.id.liscence_number);

		mVariantText.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mTitleText.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mModelYear.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarMilageText.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCarPriceText.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));

		staticDkk.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		staticTime.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		staticDate.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		staticLisnumber.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));

		mFromTimeButton = (Button) mView.findViewById(R.id.biler_from_time);
		mToTimeButton = (Button) mView.findViewById(R.id.biler_to_time);
		mFromDateButton = (Button) mView.findViewById(R.id.biler_from_date);
		mToDateButton = (Button) mView.findViewById(R.id.biler_to_date);

		mToDateButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mFromTimeButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mToTimeButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mFromDateButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mToDateButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));

		mNumberPlateImage = (ImageView) mView
				.findViewById(R.id.register_numberplate);
		mCustomerImage = (ImageView) mView.findViewById(R.id.register_customer);
		mRegisterCarButton = (Button) mView
				.findViewById(R.id.register_customer_biler);
		mRegisterCarButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		liscenseNumberText = (TextView) mView
				.findViewById(R.id.liscence_number);
		mCustomerNameText = (TextView) mView.findViewById(R.id.customer_name);
		mCustomerNameText.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));

		// mToDateButton gets no listener, so only the from-date button opens the date picker; the
		// year button is a display only.
		mFromTimeButton.setOnClickListener(this);
		mToTimeButton.setOnClickListener(this);
		mFromDateButton.setOnClickListener(this);
		mNumberPlateImage.setOnClickListener(this);
		mCustomerImage.setOnClickListener(this);
		mRegisterCarButton.setOnClickListener(this);

	}

	/**
	 * Also called from onResume, so the title and hidden right button are reapplied whenever this
	 * screen returns to the front.
	 */
	private void setUpTopBar() {
		mContext.rightButton.setVisibility(View.INVISIBLE);
		mContext.mtitleTextView.setText(screenName);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biler_from_time:
			// An IllegalArgumentException thrown while building or showing the from-time picker is
			// printed and the click is ignored.
			try {
				showFromPicker();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			break;
		case R.id.biler_to_time:
			showToPicker();
			break;
		case R.id.biler_from_date:
			showDate();
			break;
		case R.id.register_numberplate:
			getNumberPlate();

			break;
		case R.id.register_customer:
			// Opens the customer screen only while connected. The chosen customer reaches this
			// fragment only through onResume, which reads it from App every time the screen
			// resumes.
			if (Global.getInstance().isConnected(mContext)) {
				mApp.setRightBtnText("Udført");
				mApp.setNavigationFlag(3000);
				mApp.setCustomerFlag(3000);
				mAboutFragment = new AboutFragment((BaseActivity) getActivity(),
						R.layout.fragment_customer_tab, R.drawable.opret_reservation, 150);

				FragmentHelper.openNewFragment(
						((BaseActivity) getActivity()), mAboutFragment);
				mApp.setNavigationFlag(0);
			} else {
				mContext.showNetworkError();
			}

			break;
		case R.id.register_customer_biler:
			// Defaults for any date or time not yet chosen are filled in by
			// startPerformReservationFragment itself.
			if (Global.getInstance().isConnected(mContext)) {
				Log.d("Selected Date", " From Selected Time ::: "
						+ mFromTimeSelectedServer);
				startPerformReservationFragment();
			} else {
				mContext.showNetworkError();
			}
			break;
		// This fragment registers no listener on left_button, so this case is reached only if
		// other code routes that button's clicks here.
		case R.id.left_button:
			mContext.navigateBackFragment(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Before any end is accepted, the dialog opens on the default end from setTextTimeButton. The
	 * Calendar is lenient, so an hour of 24 rolls over to 0. After an end has been accepted, the
	 * dialog opens on the stored end instead.
	 */
	private void showToPicker() {
		Calendar cr = Calendar.getInstance();

		if (mToTimeSelected == null) {
			cr.set(Calendar.HOUR_OF_DAY, mShowNextHourBy1);
			cr.set(Calendar.MINUTE, mNextTimeBy30Minutes);
			CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(
					mContext, timeToPickerListener, cr.get(Calendar.HOUR_OF_DAY),
					cr.get(Calendar.MINUTE), true);
			timePickerDialog.setTitle("Set Time");
			timePickerDialog.show();
		} else {
			doParsing(mToTimeSelected, timeToPickerListener);
		}

	}

	/**
	 * Always opens on the stored start, whichever form (padded or unpadded) it is in.
	 */
	private void showFromPicker() {
		doParsing(mFromTimeSelectedServer, timeFromPickerListener);
	}

	/**
	 * Accepts a start time only when it is not in the past. For today, or when no date has been
	 * picked, setTimeForCurrentDay checks it against the current time. For a later date,
	 * setTimeForComing accepts it without a check. A stored date before today matches no branch,
	 * so the pick is dropped silently.
	 */
	private TimePickerDialog.OnTimeSetListener timeFromPickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar selectedDate = Calendar.getInstance();

			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			SimpleDateFormat dfToShow = new SimpleDateFormat("HH:mm");

			int curHour = selectedDate.get(Calendar.HOUR_OF_DAY);
			int curMinute = selectedDate.get(Calendar.MINUTE);
			int curDay = selectedDate.get(Calendar.DAY_OF_MONTH);
			int curMonth = selectedDate.get(Calendar.MONTH);
			int curYear = selectedDate.get(Calendar.YEAR);

			if (mDateSelected == null) {
				setTimeForCurrentDay(hourOfDay, minute, selectedDate, df,
						dfToShow, curHour, curMinute);
			} else {
				String[] splitDate = mDateSelected.split("/");
				int selectedDay = Integer.parseInt(splitDate[0]);
				// The month in "dd/MM/yyyy" starts at one, so it is decremented to compare with
				// Calendar.MONTH.
				int selectedMonth = Integer.parseInt(splitDate[1]) - 1;
				int selectedYear = Integer.parseInt(splitDate[2]);
				if (curDay == selectedDay && curMonth == selectedMonth
						&& curYear == selectedYear) {
					setTimeForCurrentDay(hourOfDay, minute, selectedDate, df,
							dfToShow, curHour, curMinute);
				} else {
					if (selectedYear > curYear) {
						setTimeForComing(hourOfDay, minute, selectedDate);
					} else if (selectedYear == curYear) {
						if (selectedMonth >= curMonth) {
							// In the same year, this accepts a later month, or the same month with
							// a later day. An equal day was already handled above, and an earlier
							// day or month falls through and is dropped.
							if (selectedMonth > curMonth || selectedDay > curDay) {
								setTimeForComing(hourOfDay, minute,
										selectedDate);
							}
						}
					}
				}

			}
		}

		// No comparison with the current time is made, because the chosen date lies in the future.
		// The start is stored in both formats and the end is recomputed from it.
		private void setTimeForComing(int hourOfDay, int minute,
				Calendar selectedDate) {

			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			SimpleDateFormat dfToShow = new SimpleDateFormat("HH:mm");

			selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			selectedDate.set(Calendar.MINUTE, minute);
			mFromTimeSelectedServer = df.format(selectedDate.getTime());
			Global.fromTimeString = dfToShow.format(selectedDate.getTime());
			mFromTimeButton.setText(Global.fromTimeString);
			toServerTimeAlgo(selectedDate, df, dfToShow);
		}
	};

	/**
	 * Rejects an hour earlier than now, or the current hour with an earlier minute; a minute equal
	 * to now is accepted. With the time at 14:20, a pick of 14:20 is accepted, while 14:19 and
	 * 13:59 are rejected with the dialog. An accepted pick also resets the end through
	 * toServerTimeAlgo.
	 */
	private void setTimeForCurrentDay(int hourOfDay, int minute,
			Calendar selectedDate, SimpleDateFormat df,
			SimpleDateFormat dfToShow, int curHour, int curMinute) {
		if (curHour > hourOfDay) {
			mContext.showOneButtonDialog("",
					"Du kan ikke oprette prøvetur for tidligere dato-tid", "OK");
		} else if (curHour == hourOfDay) {
			Tester.logInfo("Current Time", "Current Time :: "
					+ ((curMinute - 15) % 60 + " Orignal Time " + minute));
			// curMinute comes from Calendar.MINUTE (0 to 59), so taking it modulo 60 leaves it
			// unchanged.
			if (curMinute % 60 > minute) {
				mContext.showOneButtonDialog("",
						"Du kan ikke oprette prøvetur for tidligere dato-tid",
						"OK");
			} else {
				selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
				selectedDate.set(Calendar.MINUTE, minute);
				mFromTimeSelectedServer = df.format(selectedDate.getTime());
				Global.fromTimeString = dfToShow
						.format(selectedDate.getTime());
				mFromTimeButton.setText(Global.fromTimeString);

				toServerTimeAlgo(selectedDate, df, dfToShow);
			}
		} else {
			selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			selectedDate.set(Calendar.MINUTE, minute);
			mFromTimeSelectedServer = df.format(selectedDate.getTime());
			Global.fromTimeString = dfToShow.format(selectedDate.getTime());
			mFromTimeButton.setText(Global.fromTimeString);
			toServerTimeAlgo(selectedDate, df, dfToShow);
		}
	}

	/**
	 * Sets the end to the start plus 30 minutes by modifying selectedDate, then stores it as "HH
	 * mm" and shows it as "HH:mm". set() on MINUTE does not carry into the hour, so the hour read
	 * below is still the start hour. Traces: a start of 10:40 gives minute 10 and hour 11, so the
	 * end is 11:10. A start of 10:15 gives 10:45. A start of 23:40 sets hour 24, which the lenient
	 * Calendar turns into 00:10.
	 */
	private void toServerTimeAlgo(Calendar selectedDate, SimpleDateFormat df,
			SimpleDateFormat dfToShow) {
		int toMinute = selectedDate.get(Calendar.MINUTE);
		int minuteToAdd = (selectedDate.get(Calendar.MINUTE) + 30) % 60;
		selectedDate.set(Calendar.MINUTE, minuteToAdd);
		int toHour = selectedDate.get(Calendar.HOUR_OF_DAY);
		// Adding 30 minutes crosses into the next hour exactly when the start minute is 30 or
		// more.
		if (toMinute >= 30) {
			++toHour;
		}
		selectedDate.set(Calendar.HOUR_OF_DAY, toHour);
		mToTimeSelected = df.format(selectedDate.getTime());
		Global.toTimeString = dfToShow.format(selectedDate.getTime());
		mToTimeButton.setText(Global.toTimeString);
	}

	/**
	 * Accepts an end only if it is strictly later than the stored start on the clock. Only hour
	 * and minute are compared, and dates are ignored. With a start of "10 15", a pick of 10:15 or
	 * 09:59 is rejected and 10:16 is accepted. Any end after midnight counts as earlier than the
	 * start.
	 */
	private TimePickerDialog.OnTimeSetListener timeToPickerListener = new TimePickerDialog.OnTimeSetListener() {
		// Holds the most recent parse result of parseHour; no other code reads it.
		private Date tDate;

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			Calendar selectedDate = Calendar.getInstance();

			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			SimpleDateFormat dfToShow = new SimpleDateFormat("HH:mm");

			selectedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
			selectedDate.set(Calendar.MINUTE, minute);
			int[] parseToHour = parseHour(df.format(selectedDate.getTime()));

			// Falls back to the rounded default start when none is stored yet, so the comparison
			// below has something to compare against.
			if (mFromTimeSelectedServer == null) {
				mFromTimeSelectedServer = mNextHourToShow + " "
						+ mNextMinuteToShow;
			}

			int[] parseFromHour = parseHour(mFromTimeSelectedServer);

			if (parseToHour[0] < parseFromHour[0]) {
				mContext.showOneButtonDialog("",
						"Du kan ikke oprette prøvetur for tidligere dato-tid",
						"OK");
			} else if (parseToHour[0] == parseFromHour[0]) {
				if (parseToHour[1] <= parseFromHour[1]) {
					mContext.showOneButtonDialog("",
							"Du kan ikke oprette prøvetur for tidligere dato-tid",
							"OK");
				} else {
					mToTimeSelected = df.format(selectedDate.getTime());
					Global.toTimeString = dfToShow.format(selectedDate
							.getTime());
					mToTimeButton.setText(Global.toTimeString);
				}
			} else {
				mToTimeSelected = df.format(selectedDate.getTime());
				Global.toTimeString = dfToShow.format(selectedDate.getTime());
				mToTimeButton.setText(Global.toTimeString);
			}

		}

		// Parses "HH mm" into {hour, minute} using the deprecated Date getters, which read in the
		// same default time zone the formatter used. If the text does not parse, it returns null.
		private int[] parseHour(String toTimeSelected) {
			try {
				SimpleDateFormat df = new SimpleDateFormat("HH mm");
				tDate = df.parse(toTimeSelected);
				int hour = tDate.getHours();
				int minute = tDate.getMinutes();
				return new int[] { hour, minute };
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}
	};

	/**
	 * Parses a start or end string and opens the 24-hour picker at that time, with the given
	 * listener. If parsing fails, the exception is printed and no dialog appears.
	 */
	@SuppressLint("SimpleDateFormat")
	private void doParsing(String time, TimePickerDialog.OnTimeSetListener pickerListener) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			Date tDate = df.parse(time);

			CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(
					mContext, pickerListener, tDate.getHours(),
					tDate.getMinutes(), true);
			timePickerDialog.setTitle("Set Time");
			timePickerDialog.show();

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills in defaults for anything the user has not picked: today's date, the current time
	 * rounded up as the start (this overwrites mNextHourToShow and mNextMinuteToShow), and an end
	 * 30 minutes after that start. It then opens the reservation screen, but only if a customer is
	 * set.
	 */
	private void startPerformReservationFragment() {
		if (mDateSelected == null) {
			Calendar cr = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			mDateSelected = df.format(cr.getTime());
		}

		if (mFromTimeSelectedServer == null) {
			Calendar cr = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			int hour = cr.get(Calendar.HOUR_OF_DAY);
			int minute = cr.get(Calendar.MINUTE);
			implementQuarterAlgorithm(minute, hour);
			cr.set(Calendar.HOUR_OF_DAY, mNextHourToShow);
			cr.set(Calendar.MINUTE, mNextMinuteToShow);
			mFromTimeSelectedServer = df.format(cr.getTime());
		}

		if (mToTimeSelected == null) {
			Calendar cr = Calendar.getInstance();
			cr.set(Calendar.HOUR_OF_DAY, mNextHourToShow);
			cr.set(Calendar.MINUTE, mNextMinuteToShow);
			// add() carries into the hour, unlike set(), so 10:45 becomes 11:15.
			cr.add(Calendar.MINUTE, 30);
			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			mToTimeSelected = df.format(cr.getTime());
		}

		if (mCustomer != null) {
			// The start is read from the from-time button's text rather than from
			// mFromTimeSelectedServer, so it always arrives padded. The result looks like
			// "dd/MM/yyyy HH mm". The end uses the same date string, even when the end time rolled
			// past midnight.
			String fromTime = mFromTimeButton.getText().toString()
					.replace(":", " ");
			Global.startDateTime = mDateSelected + " " + fromTime;
			Global.endDateTime = mDateSelected + " " + mToTimeSelected;

			FragmentHelper.openNewFragment(((BaseActivity) getActivity()),
					new PerformReservationFragment(mContext,
							Global.liscenceNumberId, mVehicle, mCustomer,
							Global.startDateTime, Global.endDateTime));
		} else {
			// The defaults filled in above stay stored, so a later tap reuses them instead of
			// recomputing.
			mContext.showOneButtonDialog("", "Vælg kunden først", "Ok");
		}
	}

	/**
	 * Starts the licence-number task with this fragment only while connected; otherwise it shows
	 * the network error.
	 */
	private void getNumberPlate() {
		if (Global.getInstance().isConnected(mContext)) {
			new MakeListLisnceNumberAsync(this).execute();
		} else {
			mContext.showNetworkError();
		}
	}

	/**
	 * Opens the date picker on the stored date, or on today if none is stored. A stored date that
	 * fails to parse prints the exception and no dialog opens.
	 */
	private void showDate() {
		final Calendar c = Calendar.getInstance();
		int year;
		int month;
		int day;
		DatePickerDialog mDatePicker;
		if (mDateSelected == null) {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			mDatePicker = new DatePickerDialog(getActivity(), datePickerListener, year, month,
					day);
			mDatePicker.show();

		} else {
			try {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				Date tDate = df.parse(mDateSelected);
				// Date.getYear counts from 1900 and getMonth starts at zero, which matches what
				// DatePickerDialog expects.
				year = tDate.getYear() + 1900;
				month = tDate.getMonth();
				day = tDate.getDate();
				mDatePicker = new DatePickerDialog(getActivity(), datePickerListener, year, month,
						day);
				mDatePicker.show();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Rejects dates before today by comparing year, then month, then day; today and any later date
	 * go to setCorrectDate. For example, a later month with an earlier day number is accepted by
	 * the middle else branch.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar selectedDate = Calendar.getInstance();
			int currYear = selectedDate.get(Calendar.YEAR);
			int currMonth = selectedDate.get(Calendar.MONTH);
			int currDay = selectedDate.get(Calendar.DAY_OF_MONTH);

			if (currYear > year) {
				mContext.showOneButtonDialog("",
						"Valgt Dato skal være større end eller lig med dags dato",
						"OK");
			} else if (currYear == year) {
				if (currMonth > monthOfYear) {
					mContext.showOneButtonDialog("",
							"Valgt Dato skal være større end eller lig med dags dato",
							"OK");
				} else if (currMonth == monthOfYear) {
					if (currDay > dayOfMonth) {
						mContext.showOneButtonDialog("",
								"Valgt Dato skal være større end eller lig med dags dato",
								"OK");
					} else {
						setCorrectDate(selectedDate, year, monthOfYear,
								dayOfMonth);
					}
				} else {
					setCorrectDate(selectedDate, year, monthOfYear, dayOfMonth);
				}
			} else {
				setCorrectDate(selectedDate, year, monthOfYear, dayOfMonth);
			}

		}

	};

	/**
	 * Stores the accepted date and refreshes both date buttons and their Global copies. If the
	 * date is today and the stored start has already passed, the start is moved forward to the
	 * current time rounded up, and the default end is shown. For example, a stored "9 30" at 10:05
	 * becomes 10:15, with an end of 10:45. mFromTimeSelectedServer must be non-null here; the
	 * fillViews default guarantees that.
	 */
	private void setCorrectDate(Calendar selectedDate, int year,
			int monthOfYear, int dayOfMonth) {
		selectedDate.set(year, monthOfYear, dayOfMonth);

		final Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);
		int curDay = c.get(Calendar.DAY_OF_MONTH);
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMin = c.get(Calendar.MINUTE);

		// Splitting on the space handles both the padded and unpadded forms, since
		// Integer.parseInt("09") gives 9.
		String[] selectedTime = mFromTimeSelectedServer.split(" ");

		int slctdHour = Integer.parseInt(selectedTime[0]);
		int slctdMin = Integer.parseInt(selectedTime[1]);
		// The stored start stays as it is unless it is pulled forward below
		mNextHourToShow = slctdHour;
		mNextMinuteToShow = slctdMin;

		if ((curYear == year) && (curMonth == monthOfYear)
				&& (curDay == dayOfMonth)) {
			if (curHour > slctdHour) {
				implementQuarterAlgorithm(curMin, curHour);
				setTextTimeButton();
			} else if (curHour == slctdHour) {
				if (curMin > slctdMin) {
					implementQuarterAlgorithm(curMin, curHour);
					setTextTimeButton();
				}
			}
		}

		// A start pulled forward shows the default end after it, which replaces the end and the
		// times picked before.
		if (mNextHourToShow != slctdHour || mNextMinuteToShow != slctdMin) {
			// Clearing these Global values stops onResume from writing the old times back over the
			// ones setTextTimeButton has just shown.
			mToTimeSelected = null;
			Global.fromTimeString = null;
			Global.toTimeString = null;
		}
		// Saved back in the unpadded "H m" form, even when it was padded before.
		mFromTimeSelectedServer = mNextHourToShow + " " + mNextMinuteToShow;
		Log.d("TimeSelected", "TimeSelected " + mFromTimeSelectedServer);

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		// This "dd/MM/yyyy" string is what the from-time listener and showDate parse later.
		mDateSelected = df.format(selectedDate.getTime());

		// Kept in Global as well as on the button, so that onResume can restore these labels.
		Global.fromDateString = (selectedDate.get(Calendar.DAY_OF_MONTH) < 10 ? 0
				+ ""
				+ selectedDate.get(Calendar.DAY_OF_MONTH)
				: selectedDate.get(Calendar.DAY_OF_MONTH))
				+ "-"
				+ ((selectedDate.get(Calendar.MONTH) + 1) < 10 ? 0
						+ ""
						+ (selectedDate.get(Calendar.MONTH) + 1)
						: (selectedDate.get(Calendar.MONTH) + 1));
		mFromDateButton.setText(Global.fromDateString);

		Global.toDateString = selectedDate.get(Calendar.YEAR)
				+ "";
		mToDateButton.setText(Global.toDateString);
	}

	/**
	 * Reapplies the title bar and replaces mCustomer with the customer held by App. If App holds
	 * none, mCustomer becomes null and the label reads "Tilføj kunde", even if a customer was
	 * passed to the constructor. Global fields outlive this fragment, so any non-null time, date
	 * or licence value left there replaces the defaults that fillViews wrote.
	 */
	public void onResume() {
		Global.showText = true;
		super.onResume();
		setUpTopBar();

		mCustomer = mApp.getmRigesteredCustomer();
		if (mCustomer != null) {
			mCustomerNameText
					.setText((mCustomer.getC_Name1() != null ? mCustomer
							.getC_Name1() : "")
							+ " "
							+ (mCustomer.getC_Name2() != null ? mCustomer
									.getC_Name2() : ""));
		} else {
			mCustomerNameText.setText("Tilføj kunde");
		}

		Global.getInstance().setmSignature(null);
		if (Global.fromTimeString != null) {
			mFromTimeButton.setText(Global.fromTimeString);
		}
		if (Global.toTimeString != null) {
			mToTimeButton.setText(Global.toTimeString);
		}

		if (Global.liscenceNumber != null) {
			liscenseNumberText.setText(Global.liscenceNumber);
		}

		if (Global.fromDateString != null) {
			mFromDateButton.setText(Global.fromDateString);
		}

		if (Global.toDateString != null) {
			mToDateButton.setText(Global.toDateString);
		}

	}

	/**
	 * Clearing App's customer means that a stop followed by a resume, with nothing setting the
	 * customer in between, leaves mCustomer null. startPerformReservationFragment then asks for a
	 * customer first.
	 */
	public void onStop() {
		super.onStop();
		mApp.setmRigesteredCustomer(null);
	}

}
