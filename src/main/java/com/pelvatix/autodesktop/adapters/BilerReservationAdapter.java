/*
 * Lists the test-drive bookings passed in, one row each, showing the customer name, the start date
 * in day-first form, the start and end times, and an arrow whose colour depends on the rating. The
 * adapter holds the given list by reference, so the count and rows follow its contents at each
 * call. Typefaces come from the host BaseActivity and are applied once, when a row is inflated.
 * getView relies on two private helpers: getDate reorders the date part of the start string, and
 * setReservationTime joins time parts taken from the start and end strings. Each row also carries
 * its booking under a keyed tag.
 */
package com.pelvatix.autodesktop.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerListReservationFragment;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.TestDrive;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BilerReservationAdapter extends BaseAdapter {
	private GetCarModelListResult mVehicle;
	private BilerListReservationFragment mContext;
	/**
	 * Not copied; changes to the caller's list show after the list view next asks for rows.
	 */
	private List<TestDrive> mList;
	public BilerReservationAdapter (GetCarModelListResult vehicle,BilerListReservationFragment context,List<TestDrive> result){
		mContext=context;
		mVehicle=vehicle;
		mList=result;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int id) {
		return id;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder=null;
		if(view==null){
			holder=new ViewHolder();
			view=mContext.getActivity().getLayoutInflater().inflate(R.layout.fragment_biler_reservation_listitem, null);
			holder.reservationEmployee=(TextView) view.findViewById(R.id.biler_resr_heading);
			holder.staticDate=(TextView) view.findViewById(R.id.textView1);
			holder.staticTid=(TextView) view.findViewById(R.id.textView3);
			holder.reservationDate=(TextView) view.findViewById(R.id.biler_reservation_date);
			holder.reservationTime=(TextView) view.findViewById(R.id.biler_reservation_time);
			holder.reservationStatusArrow=(ImageView) view.findViewById(R.id.biler_reservation_feedback);
			/* Typefaces */
			BaseActivity activity=(BaseActivity)mContext.getActivity();
			holder.reservationEmployee.setTypeface(activity.setFont("OpenSans-ExtraBold.ttf"));
			holder.staticDate.setTypeface(activity.setFont("OpenSans-Bold.ttf"));
			holder.staticTid.setTypeface(activity.setFont("OpenSans-Bold.ttf"));
			holder.reservationDate.setTypeface(activity.setFont("OpenSans-Bold.ttf"));
			holder.reservationTime.setTypeface(activity.setFont("OpenSans-Bold.ttf"));
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		TestDrive testDrive=mList.get(position);
		// A null name part becomes empty, so a booking with both parts null shows a single space.
		holder.reservationEmployee.setText((testDrive.getC_Name1()!=null?testDrive.getC_Name1():"")+" "+(testDrive.getC_Name2()!=null?testDrive.getC_Name2():""));
		holder.reservationDate.setText((testDrive.getActivityStartDateString()!=null?getDate(testDrive.getActivityStartDateString()):""));
		// A missing start or end leaves the time empty, as the date above.
		setReservationTime(holder.reservationTime,testDrive.getActivityStartDateString(),testDrive.getActivityEndDateString());
		// Any rating above 0 gives the green arrow; 0 or a negative rating gives the yellow one.
		holder.reservationStatusArrow.setImageResource(testDrive.getRating()>0 ? R.drawable.greenarrow : R.drawable.yellowarrow);
		// Stored under a keyed tag so it does not replace the holder held in the plain tag.
		view.setTag(R.id.VEHICLE_TAG, testDrive);
		return view;
	}
	/**
	 * Expects each string to have at least three space-separated parts and joins parts 1 and 2
	 * with a dot; fewer parts would throw ArrayIndexOutOfBoundsException.
	 */
	private void setReservationTime(TextView reservationTime,String startTime,String endTime){
		if(startTime==null||endTime==null){
			reservationTime.setText("");
			return;
		}
		// For example, a start of "X 10 30" and an end of "X 11 00" give "10.30 - 11.00".
		String startTimeAr[]=startTime.split(" ");
		String endTimeAr[]=endTime.split(" ");
		StringBuilder builder=new StringBuilder();
		builder.append(startTimeAr[1]).append(".").append(startTimeAr[2]).append(" - ").append(endTimeAr[1]).append(".").append(endTimeAr[2]);
		reservationTime.setText(builder.toString());
	}
	/**
	 * Takes only the first space-separated part of the string, reads it as month/day/year, and
	 * returns it as day/month/year.
	 */
	private String getDate(String activityStartDateString) {
		String []returnDate=activityStartDateString.split(" ");
		DateFormat dateFormat=new SimpleDateFormat("MM/dd/yyyy");
		Date currentDate=new Date();
		try {
			// If parsing fails, the stack trace is printed and currentDate keeps its initial
			// value, so the current date is shown.
			currentDate=dateFormat.parse(returnDate[0]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DateFormat returnDateFormat=new SimpleDateFormat("dd/MM/yyyy");
		return returnDateFormat.format(currentDate);
	}
	private static class ViewHolder{
		protected TextView reservationDate;
		protected TextView reservationTime;
		protected TextView reservationEmployee;
		public		 TextView staticDate;
		public		 TextView staticTid;
		protected ImageView reservationStatusArrow;

	}

}
