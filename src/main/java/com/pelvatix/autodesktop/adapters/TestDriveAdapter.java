/*
 * Lists the fragment's test-drive bookings from mTestDrives, one reservation row per booking.
 * getView recycles rows through a ViewHolder and loads the car picture by car id with AQuery. It
 * fills the text fields with null-safe fallbacks to empty strings and shows a yellow arrow for
 * state 3, green otherwise. Dates go through getDate: its start-date call stores the hour and
 * minute in fields that the end-date call then reads, so the two calls must run in that order for
 * each row.
 */
package com.pelvatix.autodesktop.adapters;

import com.pelvatix.autodesktop.helpers.Utils;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.TestDriveFragment;
import com.pelvatix.autodesktop.model.TestDrive;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TestDriveAdapter extends BaseAdapter {

	private TestDriveFragment mContext = null;
	/**
	 * Base path for car images; getView appends the car id, a slash and the activity's
	 * screen-height parameter.
	 */
	private String imageUrl = Utils.address("http://backend.example/Public/Mobile/ImageService.svc/GetVehicleImage/");

	public TestDriveAdapter(TestDriveFragment context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mContext.mTestDrives.size();
	}

	@Override
	public Object getItem(int position) {
		return mContext.mTestDrives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = mContext.getActivity()
					.getLayoutInflater();

			view = inflater.inflate(R.layout.reservation_list_item, null);

			holder.carName = (TextView) view.findViewById(R.id.car_name);
			holder.carAddress = (TextView) view.findViewById(R.id.address);
			holder.carModel = (TextView) view.findViewById(R.id.car_spec);
			holder.carOwner = (TextView) view.findViewById(R.id.owner_name);
			holder.carDate = (TextView) view.findViewById(R.id.date);
			holder.carManufactorYear = (TextView) view
					.findViewById(R.id.car_manufactor_year);
			holder.carTime = (TextView) view.findViewById(R.id.time);
			holder.status_arrow = (ImageView) view
					.findViewById(R.id.status_arrow);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		TestDrive testDrive = mContext.mTestDrives.get(position);
		BaseActivity baseActivity = (BaseActivity) mContext.getActivity();

		AQuery aq = new AQuery(view);

		String url = imageUrl + testDrive.getCarId() + "/"
				+ baseActivity.getMobileScreenHeightConversionParameter();
		// The arguments after the url are the activity's memory-cache and file-cache flags, a
		// target width of 0, biler_car as the fallback image, no preset bitmap, no animation and
		// an aspect ratio of 1.0.
		aq.id(R.id.reservation_list_image).image(url,
				baseActivity.mMemCache, baseActivity.mFileCache, 0,
				R.drawable.biler_car, null, 0, 1.0f);

		// Because + binds tighter than ?:, the trailing empty string joins only the model branch.
		// The text is the make if present, else the model, else empty.
		holder.carName
				.setText(testDrive.getFabrikatNavn() != null ? testDrive
						.getFabrikatNavn() : (testDrive.getModelNavn() != null ? testDrive
						.getModelNavn() : "")
						+ "");
		holder.carAddress
				.setText(testDrive.getVariantBetegnelse() != null ? testDrive
						.getVariantBetegnelse() : "");
		holder.carModel
				.setText(testDrive.getRegistreringsnummer() != null ? testDrive
						.getRegistreringsnummer() : "");
		// First and second name are joined by a space, so when both are missing the field holds a
		// single space.
		holder.carOwner.setText((testDrive.getC_Name1() != null ? testDrive
				.getC_Name1() : "")
				+ " "
				+ (testDrive.getC_Name2() != null ? testDrive.getC_Name2()
						: ""));
		// This call must come before the end-time call below, because it sets the hour and minute
		// that the end-time call reads. The literal 100 selects start-date mode.
		holder.carDate
				.setText(testDrive.getActivityStartDateString() != null ? getDate(
						testDrive.getActivityStartDateString(), 100) + ""
						: "");
		// With a start of 10 30 and an end of 11 45, getDate returns "10:30 - 11:45", and the dash
		// prefix makes the field read "-10:30 - 11:45".
		holder.carTime
				.setText(testDrive.getActivityEndDateString() != null ? "-"
						+ getDate(testDrive.getActivityEndDateString(), 200)
						: "");
		holder.carManufactorYear
				.setText(testDrive.getModelAargang() != null ? testDrive
						.getModelAargang() + "" : "");

		int arrowColor = 0;

		if (testDrive.getState() == 3) {
			arrowColor = R.drawable.yellowarrow;
		} else {
			arrowColor = R.drawable.greenarrow;
		}

		holder.status_arrow.setImageResource(arrowColor);

		// Stores the whole TestDrive under its own key, so code that holds the row view can reach
		// the booking without knowing its position.
		view.setTag(R.id.VIEW_HOLDER_TESTDRIVE_ID, testDrive);

		return view;
	}

	private static class ViewHolder {
		private TextView carName, carAddress, carModel, carOwner, carDate,
				carTime, carManufactorYear;
		private ImageView status_arrow;
	}

	/**
	 * Shared between the two getDate calls made for one row; they carry the start time into the
	 * end-time text.
	 */
	private String minute;
	private String hour;

	// 100 returns the start date and remembers its time; 200 returns the time range ending at this time
	private String getDate(String activityStartDateString, int select) {
		// Splitting on spaces yields the date in MM/dd/yyyy as token 0, then the hour and minute
		// as tokens 1 and 2. At least three tokens are needed, or the index reads throw.
		String[] returnDate = activityStartDateString.split(" ");

		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		// If parsing fails, the stack trace is printed and today's date is formatted instead.
		Date currentDate = new Date();
		try {
			currentDate = dateFormat.parse(returnDate[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The date is reordered from month-first to day-first for display.
		DateFormat returnDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String formatted = null;
		if (select == 100) {
			hour = returnDate[1] != null ? returnDate[1] : "";
			minute = returnDate[2] != null ? returnDate[2] : "";
			formatted = returnDateFormat.format(currentDate);
		} else if (select == 200) {
			// A select value other than 100 or 200 leaves formatted as null, and that null is
			// returned.
			formatted = hour + ":" + minute + " - "
					+ (returnDate[1] != null ? returnDate[1] : "") + ":"
					+ (returnDate[2] != null ? returnDate[2] : "");
		}

		return formatted;
	}
}
