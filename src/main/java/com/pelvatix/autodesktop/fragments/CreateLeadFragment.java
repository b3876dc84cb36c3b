/*
 * First step of creating a customer: the user types or scans a CPR number, then looks it up or
 * opens an empty form. The Global singleton carries the number across the scan: onCreateView
 * clears it and onResume copies it into the edit box. The lookup checks connectivity and a
 * non-empty number before running CustomerCprAsync. The form button stores a new
 * CreateLeadFormulaFragment with no record in the host's mCreateLeadFormula, clears the number and
 * opens it through FragmentHelper.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.CustomerCprAsync;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Global;
import com.jwetherell.quick_response_code.CaptureActivity;

public class CreateLeadFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	private BaseActivity mContext;
	private View mView;
	
	/**
	 * mMainScrollView is a RelativeLayout, used only as the touch target that hides the keyboard.
	 */
	private RelativeLayout mMainScrollView,mCprLayout;
	private Button mScanCardButton,mNavigateNext;
	public EditText mCprNumberEditBox;

	@Override
	public void onAttach(Activity activity) {
		screenName = "Kunde formular";
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast needs a BaseActivity host; any other activity throws ClassCastException here.
		mContext=(BaseActivity)getActivity();		
		mView = inflater.inflate(R.layout.fragment_create_lead, null);
		// Cleared before onResume reads it, so a newly created view starts blank unless a scan
		// stores a number in between.
		Global.getInstance().setCpr("");
		setupViews();
		// With nothing focused a null token is passed, so no window is asked to hide the keyboard.
		InputMethodManager inputManager = (InputMethodManager)   
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : 
				    getActivity().getCurrentFocus().getWindowToken(), 
				    InputMethodManager.HIDE_NOT_ALWAYS);  
		return mView;
	}
	
	/**
	 * A null number shows as an empty box.
	 */
	public void setCprNumber(String cprNumber) {
		mCprNumberEditBox
				.setText((null == cprNumber ? "" : cprNumber));
	}

	private void setupViews() {
		mContext.mtitleTextView.setPadding(0, 0, 0, 0);
		mContext.rightButton.setVisibility(View.INVISIBLE);
		mScanCardButton=(Button)mView.findViewById(R.id.scan_card);
		mScanCardButton.setOnClickListener(this);
		mScanCardButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mMainScrollView=(RelativeLayout)mView.findViewById(R.id.mainlayout);
		mCprNumberEditBox=(EditText)mView.findViewById(R.id.edit_cpr_number);
		mNavigateNext=(Button)mView.findViewById(R.id.create_formula);
		mNavigateNext.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
		mCprNumberEditBox.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
		mCprLayout=(RelativeLayout)mView.findViewById(R.id.cpr_layout);
		mCprLayout.setOnClickListener(this);
		mMainScrollView.setOnTouchListener(this);
		mNavigateNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_card:
			Intent intent=new Intent(getActivity(),CaptureActivity.class);
			// Request code 300 marks a QR scan result. The activity handles it and stores the CPR
			// in Global for onResume to pick up.
			getActivity().startActivityForResult(intent, 300);
			break;
		case R.id.create_formula:
			mContext.mCreateLeadFormula =new CreateLeadFormulaFragment(mContext,null);
			// Both the stored and the shown number are cleared, so returning to this screen
			// doesn't show the old number.
			Global.getInstance().setCpr("");
			mCprNumberEditBox.setText("");
			FragmentHelper.openNewFragment(mContext,mContext.mCreateLeadFormula);
			break;
		case R.id.cpr_layout:
			if(Global.getInstance().isConnected(mContext)){
				// Not trimmed, so a box holding only spaces still triggers the lookup.
				if(mCprNumberEditBox.getText().toString().equals("")){
					mContext.showOneButtonDialog("", "Giv CPR-nummer", "OK");
				} else {
					new CustomerCprAsync((BaseActivity) getActivity()).execute(mCprNumberEditBox.getText().toString());
				}
			} else {
				mContext.showNetworkError();
			}
			break;
		case R.id.left_button:
			getActivity().getSupportFragmentManager().popBackStackImmediate();
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs again on return from the scanner, which is how a number stored in Global reaches
		// the box.
		setCprNumber(Global.getInstance().getCpr());
		mContext.mtitleTextView.setText("Opret kunde");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mContext.hideSoftKeyboard(mCprNumberEditBox);
		return false;
	}
}
