/*
 * Lets a user schedule a follow-up for a test drive by picking a date and time and a salesperson,
 * then sends it to the web service. If the shown salesperson is the logged-in user, it also adds
 * an event to a device calendar. onAttach starts a customer lookup; onCreateView finds the views,
 * fills their defaults and wires the listeners; onClick sends taps to the date and time pickers,
 * the salesperson list task or the upload. The pickers keep the chosen moment in mDateSelected and
 * mTimeSelected, which the past-date checks and DataUploadAsync both read. Test-drive data comes
 * from the owning TestDriveDetailFragment, and the calendar choice is kept in Global fields across
 * uploads.
 */
package com.pelvatix.autodesktop.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.GetCustomerAsync;
import com.pelvatix.autodesktop.asynctask.MakeSalesListAsyncTask;
import com.pelvatix.autodesktop.customviews.segmented.SegmentedRadioGroup;
import com.pelvatix.autodesktop.helpers.CalenderSetting;
import com.pelvatix.autodesktop.helpers.CustomTimePickerDialog;
import com.pelvatix.autodesktop.helpers.DateHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
/**
 * show followup fragment of appointment
 *
 */
public class FollowupFragment extends BaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {


	/**
	 * Owning fragment; its mTestDrives supplies the ids, rating, result and names sent to the
	 * server and written into the calendar event, and its activity hosts every dialog.
	 */
	private TestDriveDetailFragment mContext;
	private View mView;

	private RelativeLayout mTimeLayout, mDateLayout;
	private TextView mDateText;
	private Button mDateButton, mTimeButton;
	private TextView mTimeText;
	private Button mServerUpload;
	private SegmentedRadioGroup mSegmentControl;
	private ImageView mSelectSalesPersonBtn;
	public TextView salesPerson;
	private DateHelper mDateHelper;
	/**
	 * mDateSelected is null until a date is picked, then holds "MM/dd/yyyy HH mm". mTimeSelected
	 * holds "HH mm", the form split on a space by the validation code.
	 */
	private String mDateSelected, mTimeSelected;
	public Customer customer;
	/**
	 * Date and time string passed to the web service and later parsed back to build the calendar
	 * event start.
	 */
	private String mDateToServer;
	private String mChoice;
	private String mDisplayDateString;
	/**
	 * Zero means no salesperson id was set, and the upload then sends Global.userId instead.
	 */
	public int salesPersonId;
	/**
	 * Set when the upload is tapped while the salesperson text equals the logged-in user name; it
	 * decides whether onPostExecute writes a calendar event.
	 */
	private boolean mMeetingFlag = false;
	public String salesPersonName;
	/**
	 * Event start in epoch milliseconds, built in onPostExecute from mDateToServer and the shown
	 * time.
	 */
	private long mStartDate;

	/**
	 * Sets the title on the owning fragment's title view as soon as this fragment is built, before
	 * it is attached.
	 */
	public FollowupFragment(TestDriveDetailFragment testDriveDetailFragment) {
		mContext = testDriveDetailFragment;
		mContext.mTitleTextView.setText("Opfølgning");
	}

	@Override
	public void onAttach(Activity activity) {
		// The customer lookup runs only when a connection is present; otherwise a network error is
		// shown and customer stays unset, which the calendar description allows for with null
		// checks.
		screenName = "Opfølgning";
		if (Global.getInstance().isConnected(mContext.getActivity()))
			getCustomerAsync(mContext.mTestDrives.getCustomerId());
		else {
			BaseActivity baseActivity = (BaseActivity) mContext.getActivity();
			baseActivity.showNetworkError();
		}
		super.onAttach(activity);
	}

	private void getCustomerAsync(int customerId) {
		// Passes this fragment to the task together with the customer id of the current test
		// drive.
		new GetCustomerAsync(this, customerId).execute();
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: views must be found before fillViews writes to them. fillViews also
		// sets mTimeSelected through getEightOClock, which the date checks and setCorrectDate rely
		// on.
		mDateHelper = new DateHelper();
		mView = inflater.inflate(R.layout.fragment_followup, null);
		setupViews();
		fillViews();
		setListeners();
		return mView;
	}

	/**
	 * setting listeners on views
	 */

	private void setListeners() {
		mTimeButton.setOnClickListener(this);
		mDateButton.setOnClickListener(this);
		mDateLayout.setOnClickListener(this);
		mTimeLayout.setOnClickListener(this);
		salesPerson.setOnClickListener(this);
		mSelectSalesPersonBtn.setOnClickListener(this);
		mServerUpload.setOnClickListener(this);
		mSegmentControl.setOnCheckedChangeListener(this);

	}

	/**
	 * initializing views
	 */
	private void setupViews() {
		mDateText = (TextView) mView.findViewById(R.id.followup_date);
		mDateButton = (Button) mView.findViewById(R.id.followup_clock);
		mTimeButton = (Button) mView.findViewById(R.id.followup_calender);
		mTimeText = (TextView) mView.findViewById(R.id.followup_time2);
		mServerUpload = (Button) mView.findViewById(R.id.upload_server);
		BaseActivity act = (BaseActivity) mContext.getActivity();
		mServerUpload.setTypeface(act.setFont("OpenSans-Bold.ttf"));
		mSegmentControl = (SegmentedRadioGroup) mView
				.findViewById(R.id.followup_filterSegmentedControl);
		mSelectSalesPersonBtn = (ImageView) mView
				.findViewById(R.id.followup_select_salesperson);
		salesPerson = (TextView) mView.findViewById(R.id.followup_salesperson);
		mDateLayout = (RelativeLayout) mView.findViewById(R.id.date_layout);
		mTimeLayout = (RelativeLayout) mView.findViewById(R.id.time_layout);
	}

	/**
	 * initializing default value for views
	 */
	private void fillViews() {
		// A new screen shows DateHelper's display date for offset 1 and 08:00. A date or time
		// already picked is shown again instead.
		mDateText
				.setText(mDateSelected != null ? mDateSelected : mDateHelper
						.dateToDisplay(1));
		mTimeText
				.setText(mTimeSelected != null ? mTimeSelected : getEightOClock());
		salesPerson
				.setText(mContext.mTestDrives.getEmployeeName() != null ? mContext.mTestDrives.getEmployeeName()
						: "");
	}

	/**
	 * handle clicks on the views
	 * act according to view selected
	 */
	@Override
	public void onClick(View v) {
		// The ids and the field names are crossed: followup_clock, held in mDateButton, opens the
		// date picker, and followup_calender, held in mTimeButton, opens the time picker.
		switch (v.getId()) {
		case R.id.date_layout:
			showDate();
			break;
		case R.id.followup_clock:
			showDate();
			break;

		case R.id.time_layout:
			showTime();
			break;
		case R.id.followup_calender:
			showTime();
			break;

		case R.id.followup_select_salesperson:
			getSalesManList();
			break;
		case R.id.upload_server:
			// Picks whether a calendar event is added: the flag is raised only when the
			// salesperson shown matches Global.userName exactly.
			if (Global.userName.equals(this.salesPerson.getText().toString())) {
				mMeetingFlag = true;
			}
			uploadDataToServer();
			break;
		case R.id.left_button:
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;

		default:
			break;
		}
	}

	/**
	 * date picker dialog show
	 * starts at tomorrow or at the date already selected
	 */
	private void showDate() {
		final Calendar c = Calendar.getInstance();
		int year;
		int month;
		int day;
		DatePickerDialog mDatePicker;
		// With no date picked yet, the dialog opens on tomorrow. Otherwise it opens on the date in
		// mDateSelected.
		if (mDateSelected == null) {
			c.add(Calendar.DATE, 1);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			mDatePicker = new DatePickerDialog(getActivity(),
					datePickerListener, year, month, day);
			mDatePicker.show();
		} else {
			Date tDate;
			try {
				// Date.getYear counts from 1900, so 1900 is added back. If parsing fails, no
				// dialog is shown.
				tDate = new SimpleDateFormat("MM/dd/yyyy HH mm")
						.parse(mDateSelected);

				year = tDate.getYear();
				year = year + 1900;
				System.out.println("mine  year " + tDate.getYear());
				month = tDate.getMonth();
				day = tDate.getDate();
				mDatePicker = new DatePickerDialog(getActivity(),
						datePickerListener, year, month, day);
				mDatePicker.show();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * date set listener of date picker dialog
	 * select date and set it on the default value of view
	 */
	@SuppressLint("SimpleDateFormat")
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Rejects any date before the present by comparing year, then month, then day. On the
			// current day it also compares the chosen hour and minute against the clock, so a time
			// earlier than the current minute is refused while the same minute is accepted. All
			// other cases go to setCorrectDate.
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentDay = calendar.get(Calendar.DATE);

			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			int currentMinute = calendar.get(Calendar.MINUTE);

			if (year < currentYear) {
				dialogInvalidDate();
			} else {
				if (currentYear == year) {
					if (monthOfYear < currentMonth) {
						dialogInvalidDate();
					} else {
						if (currentMonth == monthOfYear) {
							if (dayOfMonth < currentDay) {
								dialogInvalidDate();
							} else if (dayOfMonth == currentDay) {
								// mTimeSelected is "HH mm", so the split gives the hour and the
								// minute; for "08 00" that is 8 and 0.
								String[] selectedTime = mTimeSelected
										.split(" ");
								int selectedHour = Integer
										.parseInt(selectedTime[0]);
								int selectedMinute = Integer
										.parseInt(selectedTime[1]);
								if (selectedHour < currentHour) {
									dialogInvalidDate();
								} else if (selectedHour == currentHour) {
									if (selectedMinute < currentMinute) {
										dialogInvalidDate();
									} else {
										setCorrectDate(calendar, year,
												monthOfYear, dayOfMonth);
									}
								} else {
									setCorrectDate(calendar, year, monthOfYear,
											dayOfMonth);
								}
							} else {
								setCorrectDate(calendar, year, monthOfYear,
										dayOfMonth);
							}
						} else {
							setCorrectDate(calendar, year, monthOfYear,
									dayOfMonth);
						}
					}

				} else {
					setCorrectDate(calendar, year, monthOfYear, dayOfMonth);
				}
			}
		}

	};

	/**
	 * set correct date recieved from date dialog into required format
	 * set date selected on default views value
	 */
	protected void setCorrectDate(final Calendar calendar, int year,
			int monthOfYear, int dayOfMonth) {
		// Builds mDateSelected as the picked date followed by the current mTimeSelected, e.g. a
		// date plus "08 00". The onTimeSet listener later replaces only the part after the first
		// ten characters.
		calendar.set(year, monthOfYear, dayOfMonth);
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		// The display form spells out the month name, separate from the numeric form sent to the
		// server.
		SimpleDateFormat displayDate = new SimpleDateFormat("dd-MMMM-yyyy");
		mDateSelected = df.format(calendar.getTime());
		mDateSelected += " " + mTimeSelected;
		mDisplayDateString = displayDate.format(calendar.getTime());
		mDateText
				.setText(mDisplayDateString != null ? mDisplayDateString
						: mDateHelper.dateToDisplay(1));

	}

	/**
	 * time picker dialog show
	 * starts at 8 o'clock or at the time already selected
	 */
	@SuppressLint("SimpleDateFormat")
	private void showTime() {
		// With no time picked, the dialog opens at 8:00 AM. The final true argument asks for
		// 24-hour mode.
		Calendar cr = Calendar.getInstance();
		if (mTimeSelected == null) {
			cr.set(Calendar.HOUR, 8);
			cr.set(Calendar.MINUTE, 0);
			cr.set(Calendar.AM_PM, Calendar.AM);
			CustomTimePickerDialog dialog = new CustomTimePickerDialog(
					getActivity(), timePickerListener,
					cr.get(Calendar.HOUR),
					cr.get(Calendar.MINUTE), true);
			dialog.setTitle("Set Time");
			dialog.show();
		} else {
			Date tDate;
			try {
				// An existing "HH mm" value is parsed back so the dialog reopens at that hour and
				// minute; on a parse failure no dialog appears.
				tDate = new SimpleDateFormat("HH mm").parse(mTimeSelected);
				CustomTimePickerDialog timePicker = new CustomTimePickerDialog(
						getActivity(), timePickerListener, tDate.getHours(),
						tDate.getMinutes(), true);
				timePicker.show();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * time set listener to get time selected from time dialog
	 * set on default views value
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		private String timeSelectedToShow;

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Calendar.HOUR is given the 0–23 value together with AM, and the lenient calendar
			// turns, e.g., 14 into 14:00. So picking 14:05 stores "14 05" and shows "14:05".
			Calendar selectedDate = Calendar.getInstance();
			selectedDate.set(Calendar.HOUR, hourOfDay);
			selectedDate.set(Calendar.MINUTE, minute);
			selectedDate.set(Calendar.AM_PM, Calendar.AM);
			SimpleDateFormat df = new SimpleDateFormat("HH mm");
			SimpleDateFormat dfToShow = new SimpleDateFormat("HH:mm");
			timeSelectedToShow = dfToShow.format(selectedDate.getTime());
			mTimeSelected = df.format(selectedDate.getTime());
			// The first ten characters are the MM/dd/yyyy part, so only the time after them is
			// replaced and the picked date stays.
			if (mDateSelected != null)
				mDateSelected = mDateSelected.substring(0, 10) + " " + mTimeSelected;
			mTimeText
					.setText(timeSelectedToShow != null ? timeSelectedToShow
							: getEightOClock());
		}

	};

	/**
	 * upload data on server
	 * the selected date and time must not be in the past
	 */
	private void uploadDataToServer() {
		// dateSelected is used only for the checks below; mDateToServer is what gets sent. With no
		// date picked, it joins DateHelper's initial date with mTimeSelected.
		String dateSelected;
		if (mDateSelected != null)
			dateSelected = mDateSelected;
		else
			dateSelected = mDateHelper.initialDateToServer;
		mDateToServer = mDateSelected != null ? mDateSelected : mDateHelper.initialDateToServer +" "+ mTimeSelected;
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DATE);

		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);

		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		int selectedYear = 0, selectedMonth = 0, selectedDay = 0;
		try {
			// Only the leading MM/dd/yyyy part is parsed; the trailing time text is ignored. If
			// parsing fails, the fields stay 0, year 0 is below the current year, and the
			// invalid-date dialog is shown.
			Date result = df.parse(dateSelected);
			selectedYear = result.getYear() + 1900;
			selectedMonth = result.getMonth();
			selectedDay = result.getDate();
		} catch (ParseException e) {

			e.printStackTrace();
		}

		// The same past-moment check as in the date picker listener, run again at upload time so a
		// stale choice is refused. Every branch that passes starts a new DataUploadAsync.
		if (selectedYear < currentYear) {
			dialogInvalidDate();
		} else {
			if (currentYear == selectedYear) {
				if (selectedMonth < currentMonth) {
					dialogInvalidDate();
				} else {
					if (currentMonth == selectedMonth) {
						if (selectedDay < currentDay) {
							dialogInvalidDate();
						} else if (selectedDay == currentDay) {
							String[] selectedTime = mTimeSelected.split(" ");
							int selectedHour = Integer
									.parseInt(selectedTime[0]);
							int selectedMinute = Integer
									.parseInt(selectedTime[1]);
							if (selectedHour < currentHour) {
								dialogInvalidDate();
							} else if (selectedHour == currentHour) {
								if (selectedMinute < currentMinute) {
									dialogInvalidDate();
								} else {
									new DataUploadAsync().execute();
								}
							} else {
								new DataUploadAsync().execute();
							}
						} else {
							new DataUploadAsync().execute();
						}
					} else {
						new DataUploadAsync().execute();
					}
				}

			} else {
				new DataUploadAsync().execute();
			}
		}
	}

	/**
	 * dataupload class async 
	 */
	class DataUploadAsync extends AsyncTask<String, Void, String> {
		private String description, possibleEmails[], title;
		private Uri EVENTS_URI;
		private ContentResolver selectedCalenderResolver;
		private ProgressDialog pb;

		/**
		 * The progress dialog opens when the task is built, on the calling thread, and is
		 * cancelled in onPostExecute.
		 */
		public DataUploadAsync() {
			pb = new ProgressDialog(getActivity());
			pb.setMessage("Indlæser");
			pb.show();
		}

		/**
		 * upload data on server
		 */
		@Override
		protected String doInBackground(String... params) {
			App applicationContext = (App) getActivity()
					.getApplicationContext();

			long activityId = mContext.mTestDrives.getId();
			// Recomputed here with the same rule as in uploadDataToServer, so the value sent
			// reflects the fields at run time.
			mDateToServer = mDateSelected != null ? mDateSelected : mDateHelper.initialDateToServer +" "+ mTimeSelected;
			String s = null;
			try {
				String salePerson = salesPerson.getText().toString();
				// This replaces a zero id for good, so a later upload from the same fragment sends
				// the user id without checking again.
				if (salesPersonId == 0)
					salesPersonId = Global.userId;
				Log.d("", "Comment " + mContext.mTestDrives.getResult());
				// The true argument and the chosen salesperson text and id go with the test
				// drive's rating and result. Any exception finishes the host activity's parent and
				// leaves s null.
				s = Global.getInstance()
						.getWebService()
						.createTestDriveFollowUp(
								sessionId,
								activityId,
								mContext.mTestDrives.getRating(),
								mContext.mTestDrives.getResult(), true,
								mDateToServer, salePerson, salesPersonId);
			} catch (Exception e) {
				e.printStackTrace();
				mContext
						.getActivity()
						.getParent()
						.finish();
			}
			return s;
		}

		/**
		 * handle response after uploading
		 * if the meeting flag is set, add the followup to a calendar
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pb.cancel();
			// A positive numeric response counts as success. A null response, meaning the call
			// threw, or a refused one shows the error.
			if (s != null && Integer.parseInt(s) > 0) {
				if (mMeetingFlag) {
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					// Copies every calendar's id and display name, in cursor order, into the
					// Global arrays. The chooser lists them by index and CalenderIds is read by
					// the same index.
					Cursor cursor = getActivity()
							.getContentResolver()
							.query(Uri
									.parse("content://com.android.calendar/calendars"),
									new String[] { "_id",
											"calendar_displayName" }, null,
									null, null);
					cursor.moveToFirst();
					Global.CalenderName = new String[cursor.getCount()];
					Global.CalenderIds = new int[cursor.getCount()];
					for (int i = 0; i < Global.CalenderName.length; i++) {
						Global.CalenderIds[i] = cursor.getInt(0);
						Global.CalenderName[i] = cursor.getString(1);
						cursor.moveToNext();
					}
					cursor.close();

					EVENTS_URI = Uri.parse(getCalendarUriBase(getActivity())
							+ "events");
					selectedCalenderResolver = getActivity()
							.getContentResolver();
					AccountManager manager = AccountManager.get(mContext
							.getActivity().getApplicationContext());
					Account[] accounts = manager.getAccounts();
					// One slot per account plus a final "My Calender" slot. A slot is filled only
					// when the account name matches the email pattern, so non-email accounts leave
					// their slot empty.
					possibleEmails = new String[accounts.length + 1];
					for (int i = 0; i < accounts.length; i++) {
						if (emailPattern.matcher(accounts[i].name)
								.matches()) {
							possibleEmails[i] = accounts[i].name;
						}
					}
					possibleEmails[accounts.length] = "My Calender";
					// The remembered calendar is reused only while the phone has as many calendars
					// as when it was chosen.
					description = "Kunde-id: "
							+ (mContext.mTestDrives.getCustomerId() != 0 ? mContext.mTestDrives
									.getCustomerId() : "(null)")
							+ "\n"
							+ "Bil-id: "
							+ (mContext.mTestDrives.getCarId() != 0 ? mContext.mTestDrives
									.getCarId() : "(null)")
							+ "\n"
							+ "Kundenavn: "
							+ mContext.mTestDrives.getC_Name1()
							+ " "
							+ (mContext.mTestDrives.getC_Name2() != null ? mContext.mTestDrives
									.getC_Name2() : "")
							+ "\n"
							+

							"valgt bil: "
							+ (mContext.mTestDrives.getFabrikatNavn() != null ? mContext.mTestDrives
									.getFabrikatNavn() : "")
							+ " "
							+ (mContext.mTestDrives.getModelNavn() != null ? mContext.mTestDrives
									.getModelNavn() : "")
							+ "\n"
							+ "Telefun: "
							+ (customer != null && customer.getC_CellPhoneNumber() != null ? customer
									.getC_CellPhoneNumber() : "(null)")
							+ "\n"
							+ "Kunde e-mail: "
							+ (customer != null && customer.getC_Email() != null ? customer
									.getC_Email() : "(null)");
					title = "Kunde Opfølgning: "
							+ mContext.mTestDrives.getC_Name1()
							+ " "
							+ (mContext.mTestDrives.getC_Name2() != null ? mContext.mTestDrives
									.getC_Name2() : "");

					Date date = null;
					try {
						// The date comes from mDateToServer, parsed with Locale.US, while the hour
						// and minute come from the "HH:mm" text shown on screen. With "14:05" the
						// start is set to 14 and 5 on the parsed day.
						date = new SimpleDateFormat(
								"MM/dd/yyyy HH mm", Locale.US)
								.parse(mDateToServer);

						Calendar calDate = Calendar.getInstance();
						int year = date.getYear();
						year = year + 1900;

						int month = date.getMonth();
						int day = date.getDate();
						calDate.set(Calendar.YEAR, year);
						calDate.set(Calendar.MONTH, month);
						calDate.set(Calendar.DAY_OF_MONTH, day);

						String timeContent[] = mTimeText.getText()
								.toString().split(":");
						int hour = Integer.parseInt(timeContent[0]);
						int minutes = Integer.parseInt(timeContent[1]);
						calDate.set(Calendar.MINUTE, minutes);
						calDate.set(Calendar.HOUR_OF_DAY, hour);
						mStartDate = calDate.getTimeInMillis();
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (Global.selectedMail != null
							&& Global.NumCalenderAccount == Global.CalenderName.length) {
						CalenderSetting myCalender = new CalenderSetting(
								getActivity(),
								selectedCalenderResolver,
								Global.CalenderIds[Global.userSelectedCalender],
								Global.userSelectedCalender < possibleEmails.length ? possibleEmails[Global.userSelectedCalender] : null,
								title, EVENTS_URI, description, null, 0,
								mStartDate, false, false);
						long eventId = myCalender.fixMeeting();
						if (eventId > 0) {
							showUpdateDialog();
						}

					} else {

						// The chooser lists calendar names. Picking one stores its name, index and
						// the current calendar count in Global, so later uploads reuse it without
						// asking.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext.getActivity());
						builder.setTitle("Vælg Kalender");
						builder.setItems(Global.CalenderName,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int item) {
										dialog.cancel();
										Global.selectedMail = Global.CalenderName[item];
										Global.userSelectedCalender = item;
										Global.NumCalenderAccount = Global.CalenderName.length;
										CalenderSetting myCalender = new CalenderSetting(
												getActivity(),
												selectedCalenderResolver,
												Global.CalenderIds[item],
												item < possibleEmails.length ? possibleEmails[item] : null, title,
												EVENTS_URI, description,
												null, 0, mStartDate, false,
												false);
										long eventId = myCalender
												.fixMeeting();
										if (eventId > 0) {
											showUpdateDialog();
										}

									}
								});
						AlertDialog alert = builder.create();
						alert.show();

					}

				} else {
					showUpdateDialog();
				}

			} else {
				// Reached when the response is null or not positive; the error dialog belongs to
				// the host BaseActivity.
				BaseActivity baseActivity = (BaseActivity) mContext
						.getActivity();
				baseActivity.dialogInternalError();
			}
			cancel(true);
		}

		@SuppressWarnings("deprecation")
		private void showUpdateDialog() {
			// Confirming finishes the host activity's parent, closing the follow-up flow.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getActivity());
			builder.setMessage("Opfølgning gemt")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mContext.getActivity().getParent().finish();
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * get sale person list from server 
	 */
	private void getSalesManList() {
		// Passes this fragment to the task that fetches the salesperson list.
		new MakeSalesListAsyncTask(this).execute();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the segmented control to "phone", "email" or "mail"; other ids leave mChoice
		// unchanged.
		switch (checkedId) {
		case R.id.followup_telephone:
			mChoice = "phone";
			break;
		case R.id.followup_email:
			mChoice = "email";
			break;
		case R.id.followup_post:
			mChoice = "mail";
			break;

		default:
			break;
		}
	}

	/**
	 * an alert shows error message
	 */
	private void dialogInvalidDate() {
		// The message is Danish and says a follow-up cannot be created for an earlier date and
		// time.
		BaseActivity baseActivity = (BaseActivity) mContext.getActivity();
		baseActivity.showOneButtonDialog("",
				"Du kan ikke oprette opfølgning fra tidligere dato-tid.",
				mContext.getString(R.string.ok));
	}

	/**
	 * get default time on 8 oClock
	 */
	private String getEightOClock() {
		// Also stores "08 00" in mTimeSelected as a side effect and returns "08:00" for display.
		// That is why calling fillViews sets a default time.
		Calendar cr = Calendar.getInstance();
		cr.set(Calendar.HOUR_OF_DAY, 8);
		cr.set(Calendar.MINUTE, 0);
		SimpleDateFormat dateFormatToShow = new SimpleDateFormat("HH:mm");
		SimpleDateFormat dateFormatToServer = new SimpleDateFormat("HH mm");
		mTimeSelected = dateFormatToServer.format(cr.getTime());
		return dateFormatToShow.format(cr.getTime());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * Get the Calendar URI base, trying the "calendar" authority first and
	 * then "com.android.calendar"
	 */
	private String getCalendarUriBase(Activity act) {

		// Tries the "calendar" authority first, then "com.android.calendar". Query exceptions are
		// swallowed, and the result is null when neither query returns a cursor.
		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = act.managedQuery(calendars, null, null, null, null);
		} catch (Exception e) {
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri
					.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = act.managedQuery(calendars, null, null, null,
						null);
			} catch (Exception e) {
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}

	/**
	 * Returns true when any element equals selectedMail, and false for a null selectedMail. The
	 * loop scans the whole array without stopping at a match.
	 */
	public boolean isEmailContainsFunction(String selectedMail,
			String[] possibleEmails) {
		boolean found = false;
		if (selectedMail != null) {
			for (int i = 0; i < possibleEmails.length; i++) {
				if (possibleEmails[i].equals(selectedMail)) {
					found = true;
				}
			}
			return found;
		} else {
			return found;
		}
	}

	
}
