/*
 * Shows the reservations for one vehicle as a list that can be sorted by customer name or by start
 * date, and offers a top-bar button that opens the screen for a new reservation. On attach it
 * counts itself in Global.fragmentCounter, which onStop decrements, and starts a background load
 * through BilerReservationAsync, passing this fragment. The two sort toggles reorder the shared
 * testDrives list in place and then refresh the adapter once it exists. onResume resets the top
 * bar and shows the empty-list message only when no reservations are held and Global.showText is
 * set. It then clears several Global search fields and the App's customer.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.BilerReservationAdapter;
import com.pelvatix.autodesktop.asynctask.BilerReservationAsync;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BilerListReservationFragment extends BaseListFragment 
implements View.OnClickListener
{

	/**
	 * Hosting activity. Only the four-argument constructor sets it, and the top bar, session and
	 * navigation are all reached through it; the no-argument constructor sets no fields.
	 */
	private BaseActivity mContext;

	public RelativeLayout showListItemsLayout;	
	public LinearLayout carReservationList;
	/**
	 * Reservations shown in the list. The four-argument constructor creates it empty, and the
	 * toggle listener sorts it in place.
	 */
	public List<TestDrive> testDrives;
	public BilerReservationAdapter mBilerReservationAdapter;
	private ToggleButton mDateToggleButton;
	private ToggleButton mNameToggleButton;
	private String mScreenName = "";
	private View mView;
	private Customer mCustomer;
	private App mApp;
	private GetCarModelListResult mVehicle;
	private Drawable mDrawable;


	//Constructors
	public BilerListReservationFragment(){
	}

	/**
	 * The customer and drawable are not used here except to pass on to BilerRegisterReservation
	 * from onClick.
	 */
	public BilerListReservationFragment(BaseActivity baseActivity, GetCarModelListResult vehicle,
			Customer regCustomer, Drawable drawable)
	{
		mContext = baseActivity;
		mVehicle = vehicle;

		testDrives = new ArrayList<TestDrive>();
		mCustomer = regCustomer;
		mDrawable = drawable;
	}

	@Override
	public void onAttach(Activity activity) {

		mApp = (App) activity.getApplication();	

		mScreenName = "Reservationer";
		Global.fragmentCounter++;
		// The load starts before super.onAttach and before any view exists, so results may arrive
		// before onCreateView has run.
		getReservationVehicles();
		mApp.onTrackPageView(mScreenName);

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root.
		mView =  inflater.inflate(R.layout.fragment_biler_reservation, null);	
		setupViews();
		setupTopBar();

		return mView;
	}

	private void setupViews() {

		showListItemsLayout= (RelativeLayout) mView.findViewById(R.id.empty_list_text); 
		carReservationList = (LinearLayout)mView.findViewById(R.id.car_reservation_list);

		mNameToggleButton =  (ToggleButton) mView.findViewById(R.id.navnRadioBtn);
		mDateToggleButton = (ToggleButton) mView.findViewById(R.id.dateRadioBtn);

		mNameToggleButton.setOnCheckedChangeListener(customListener);
		mDateToggleButton.setOnCheckedChangeListener(customListener);

		// The right button belongs to the activity's shared top bar, so this fragment takes over
		// its click handler until another screen replaces it.
		mContext.rightButton.setOnClickListener(this);
	}


	private void setupTopBar(){

		// Called from both onCreateView and onResume, so the shared bar is set back to this
		// screen's state when returning from a fragment that changed it.
		mContext.mtitleTextView.setText(mScreenName);

		mContext.rightButton.setVisibility(View.VISIBLE);
		mContext.rightButton.setText("");
		mContext.rightButton.setBackgroundResource(R.drawable.btn_add);

		mContext.secondRightButton.setVisibility(View.GONE);
		mContext.mtitleTextView.setPadding(0, 0, 0, 0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// The detail screen always gets the generic car image, not the vehicle's mDrawable.
		Drawable itemImage = getResources().getDrawable(R.drawable.biler_car);

		// The TestDrive comes from the row view's tag under VEHICLE_TAG, not from testDrives at
		// the clicked position.
		TestDrive singleTestDrive = (TestDrive)v.getTag(R.id.VEHICLE_TAG);

		Global.userRatingClicked = 0;
		FragmentHelper.openNewFragment(mContext, new TestDriveDetailFragment(mContext, singleTestDrive
				,itemImage));

	}

	@Override
	public void onResume() {
		super.onResume();		
		setupTopBar();	
		if(testDrives.size() < 1 && Global.showText)
		{
			showListItemsLayout.setVisibility(View.VISIBLE);	

		}
		else
		{			
			showListItemsLayout.setVisibility(View.GONE);
		}
		Global.showText = false;
		Global.fromTimeString = null;
		Global.toTimeString = null;
		Global.liscenceNumber = null;
		Global.fromDateString = null;
		Global.toDateString = null;
		Global.customerName = null;

		// This acts on the application's App, the instance kept in onAttach.
		mApp.setmCustomer(null);
	}

	
	private void getReservationVehicles() {
		
		// sessionId is an inherited field; the vehicle id is sent as text, e.g. 42 becomes "42".
		sessionId = mContext.mApp.getSessionId();

		BilerReservationAsync mVehicleAsync= new BilerReservationAsync(this, 
				mVehicle, sessionId, mVehicle.getVehicleId() + "");

		mVehicleAsync.execute();
	}	

	private String getDate(String activityStartDateString) {
		
		// Turns each space into a slash, e.g. "a b c" becomes "a/b/c". The date sorts compare the
		// results as plain strings.
		return activityStartDateString.replace(" ", "/");
	}

	private CompoundButton.OnCheckedChangeListener customListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			switch(buttonView.getId())
			{
			case R.id.navnRadioBtn:
			{
				// Either toggle first resets the other toggle to its neutral image, so only one
				// sort arrow shows. Checked sorts ascending and unchecked sorts descending.
				mDateToggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.normal_dato));
				if(isChecked)
				{

					mNameToggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.navi_arrow_up));
					Collections.sort( testDrives, new NameSort());
				}
				else
				{
					mNameToggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.navn_arrow_down));
					Collections.sort( testDrives, new ReverseNameSort());
				}
			}
			break;

			case R.id.dateRadioBtn:
			{
				mNameToggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.normal_navn));
				if(isChecked)
				{
					mDateToggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dato_arrow_up));

					Collections.sort( testDrives, new DateSort());
				}
				else
				{
					mDateToggleButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dato_arrow_down));

					Collections.sort( testDrives, new ReverseDateSort());
				}
			}
			}

			// Called on every toggle; before the reservations have loaded there is no adapter yet.
			if (mBilerReservationAdapter != null)
				mBilerReservationAdapter.notifyDataSetChanged();
		}

	};

	//Sort Reverse Name
	class ReverseNameSort implements Comparator<TestDrive> {

		@Override
		public int compare(TestDrive lhs, TestDrive rhs) {

			// Swapping the operands gives descending order. String.compareTo compares character
			// codes, so uppercase initials sort before lowercase ones.
			return rhs.getC_Name1().compareTo(lhs.getC_Name1());
		}
	}

	//Sort by Name
	class NameSort implements Comparator<TestDrive> {

		@Override
		public int compare(TestDrive lhs, TestDrive rhs) {

			return lhs.getC_Name1().compareTo(rhs.getC_Name1());
		}
	}

	//Sort By Date
	private class DateSort implements Comparator<TestDrive>{

		@Override
		public int compare(TestDrive lhs, TestDrive rhs) {

			// The order follows string comparison of the converted text, so it matches time order
			// only when the text puts larger units first with fixed widths.
			String date1 = BilerListReservationFragment.this.getDate(lhs.getActivityStartDateString());
			String date2 = BilerListReservationFragment.this.getDate(rhs.getActivityStartDateString());
			return date1.compareTo(date2);
		}
	}

	//Reverse Sort byDate
	private class ReverseDateSort implements Comparator<TestDrive>{

		@Override
		public int compare(TestDrive lhs, TestDrive rhs ) 

		{

			// Taking rhs first reverses the DateSort order.
			String date1 = BilerListReservationFragment.this.getDate(rhs.getActivityStartDateString());
			String date2 = BilerListReservationFragment.this.getDate(lhs.getActivityStartDateString());
			return date1.compareTo(date2);


		}

	}
	@Override
	public void onStop() {

		// The guard keeps the shared counter from going below zero if onStop runs more times than
		// onAttach.
		if(Global.fragmentCounter > 0){
			Global.fragmentCounter--;	
		}

		super.onStop();	
	}

	

	@Override
	public void onClick(View v) {

		switch(v.getId()){

		case R.id.right_button:

			// Clears the global signature so the new reservation screen starts without one.
			// Offline, only the network error is shown.
			if(Global.getInstance().isConnected(mContext)){
				Global.getInstance().setmSignature(null);			

				FragmentHelper.openNewFragment((BaseActivity) getActivity(), 
						new BilerRegisterReservation(mContext,mVehicle,
								mCustomer, mDrawable));
			}
			else{
				mContext.showNetworkError();
			}
			break;
		case R.id.left_button:

			mContext.navigateBackFragment(this);
			break;

		default:
			break;
		}
	}
}
