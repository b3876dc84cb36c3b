/*
 * Lists test drives under a three-way segmented control: today, the last month up to now, and a
 * long range up to the end of tomorrow. Fetching is done by
 * ReservationListActivity.getTestDriveByDate, which receives "dd/MM/yyyy HH mm" strings and a code
 * of 100, 200 or 300 for the filter. Each filter clears the list through the activity's
 * mTestDriveFragment reference, then requests new data. The "today" query also runs once when the
 * view is created. Global.fragmentCounter goes up on start and down on detach, and never drops
 * below zero.
 */
package com.pelvatix.autodesktop.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.ReservationListActivity;
import com.pelvatix.autodesktop.adapters.TestDriveAdapter;
import com.pelvatix.autodesktop.customviews.segmented.SegmentedRadioGroup;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TestDriveFragment extends ListFragment implements
		RadioGroup.OnCheckedChangeListener {

	private LinearLayout parentLayout;
	public TestDriveAdapter mTestDriveAdapter;
	public RelativeLayout showEmptyListText;
	private ReservationListActivity mContext;
	private LinearLayout mInc;
	private TextView mTitleTextView;
	private SegmentedRadioGroup mFilterSegmentedControl;
	public RadioButton todayRadioButton;
	public RadioButton allRadioButton;
	public RadioButton feedbackRadioButton;
	public ArrayList<TestDrive> mTestDrives;
	public Drawable image = null;

	public TestDriveFragment(ReservationListActivity context) {
		mContext = context;
	}

	@Override
	public void onStart() {
		// Each start adds one. onDetach subtracts one only while the counter is positive.
		Global.fragmentCounter++;
		super.onStart();
	}

	@Override
	public void onDetach() {
		if (Global.fragmentCounter > 0)
			Global.fragmentCounter--;
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reservation_list, null);
		parentLayout = (LinearLayout) v
				.findViewById(R.id.main_reservation_layout);
		showEmptyListText = (RelativeLayout) v
				.findViewById(R.id.show_empty_text);

		// The bar container and title are looked up on the activity because they are shared with
		// other screens.
		mInc = (LinearLayout) getActivity().findViewById(R.id.inc);
		mTitleTextView = (TextView) getActivity().findViewById(
				R.id.titleTextView);
		mTitleTextView.setText("Reservation");
		mFilterSegmentedControl = (SegmentedRadioGroup) v
				.findViewById(R.id.segment_text);
		todayRadioButton = (RadioButton) v
				.findViewById(R.id.reservation_button_one);
		allRadioButton = (RadioButton) v
				.findViewById(R.id.reservation_button_two);
		feedbackRadioButton = (RadioButton) v
				.findViewById(R.id.reservation_button_three);
		// The list and adapter exist before setupTempModel issues the first fetch.
		mTestDrives = new ArrayList<TestDrive>();
		mTestDriveAdapter = new TestDriveAdapter(this);
		mFilterSegmentedControl.setOnCheckedChangeListener(this);
		setListAdapter(mTestDriveAdapter);
		setupTempModel();
		return v;
	}

	private void setupTempModel() {

		// The initial load matches the "today" filter: 00:00 to 23:59 of the current day, code
		// 100.
		String startTime = getTodayDate(0, 0);
		String endTime = getTodayDate(23, 59);
		mContext.getTestDriveByDate(startTime, endTime, 100);
	}

	private void invisibleLayout() {

		if (mTestDrives.size() < 0)
			parentLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.reservation_button_one:
			invisibleLayout();
			feedbackRadioButton.setText("Forfalden");
			allRadioButton.setText("Alle");
			// Each filter branch resets Global.mFromDate and the activity's mToDate, and restores
			// the other buttons' labels.
			Global.mFromDate = null;
			mContext.mToDate = null;
			updateTopBar(0, View.GONE, Gravity.CENTER_HORIZONTAL);
			String startTime = getTodayDate(0, 0);
			String endTime = getTodayDate(23, 59);
			mContext.mTestDriveFragment.mTestDrives.clear();
			mContext.getTestDriveByDate(startTime, endTime, 100);
			break;

		case R.id.reservation_button_two:
			// "Alle" shows the top bar and left-aligns the title with 90 of right padding. Its
			// range runs from the same time one month ago up to now, with code 200.
			updateTopBar(90, View.VISIBLE, Gravity.LEFT);
			feedbackRadioButton.setText("Forfalden");
			todayRadioButton.setText("I dag");
			mContext.mTestDriveFragment.mTestDrives.clear();
			// getTempdate and getdate compute the same value. The strings are stored on the
			// activity and passed to the fetch, and the date buttons get the activity's display
			// form of the same offsets.
			mContext.mFromdate = getTempdate(-1);
			mContext.mTodate = getTempdate(0);
			mContext.getTestDriveByDate(getdate(-1), getdate(0), 200);
			Global.mFromDate = null;
			mContext.mToDate = null;
			mContext.fromButton.setText(mContext.displayDate(-1));
			mContext.toButton.setText(mContext.displayDate(0));
			invisibleLayout();

			break;

		case R.id.reservation_button_three:
			invisibleLayout();
			todayRadioButton.setText("I dag");
			allRadioButton.setText("Alle");
			Global.mFromDate = null;
			mContext.mToDate = null;
			updateTopBar(0, View.GONE, Gravity.CENTER_HORIZONTAL);

			mContext.mTestDriveFragment.mTestDrives.clear();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
			// toDate is formatted first because the same Calendar is then reused for the start.
			Calendar tomorrowDateCal = Calendar.getInstance();
			tomorrowDateCal.add(Calendar.DATE, 1);
			tomorrowDateCal.set(Calendar.HOUR_OF_DAY, 23);
			tomorrowDateCal.set(Calendar.MINUTE, 59);
			String toDate = df.format(tomorrowDateCal.getTime());
			// set(year, month, day) replaces only the date fields. Hour and minute are reset
			// separately to 00:00 below.
			tomorrowDateCal.set(2010, 0, 1);
			tomorrowDateCal.set(Calendar.HOUR_OF_DAY, 0);
			tomorrowDateCal.set(Calendar.MINUTE, 0);
			String fromDate = df.format(tomorrowDateCal.getTime());
			mContext.getTestDriveByDate(fromDate, toDate, 300);
			break;

		default:
			break;
		}
		// Runs after every branch, including default, so the cleared list is redrawn.
		mTestDriveAdapter.notifyDataSetChanged();

	}

	/**
	 * Adds whole months to the current time and keeps the time of day. Calendar clamps the day, so
	 * going back one month from the 31st of a month that follows a 30-day month gives the 30th.
	 */
	private String getTempdate(int i) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, i);

		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
		return df.format(calendar.getTime());
	}

	private String getdate(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, month);
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
		return df.format(calendar.getTime());
	}

	/**
	 * Only hour and minute are replaced. Seconds are left as they are but are dropped by the
	 * format.
	 */
	private String getTodayDate(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
		return df.format(c.getTime());
	}

	/**
	 * Unlike the detail screen's version, this uses all three arguments: visibility of the bar,
	 * right padding and gravity of the title.
	 */
	public void updateTopBar(int rightPadding, int visibility, int gravity) {
		mInc.setVisibility(visibility);
		mTitleTextView.setPadding(0, 0, rightPadding, 0);
		mTitleTextView.setGravity(gravity);
	}
}
