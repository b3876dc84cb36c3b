/*
 * Searches for customers by name or phone number and sends the user on to further screens through
 * the host activity's shared header buttons. setupViews binds the layout fields and registers this
 * fragment as click listener on the search button and on the activity's right header button. A
 * search needs a connection and at least one filled field. It stores both terms in Global's static
 * fields, sets the app navigation flag to 0 and runs CustomerListAsyncTask with the session id
 * from BaseFragment. The right button sets the flag to 1000 and opens CreateLeadFragment. onResume
 * restyles the shared header each time the screen returns.
 */
package com.pelvatix.autodesktop.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.CustomerListAsyncTask;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Global;

public class AboutFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	public CreateLeadFragment mCreateLeadFragment;
	public IndexibleCustomerListFragment indexibleCustomerListFragment;
	private EditText mCustomerName;
	private EditText mCustomerNumber;
	private Button mCustomerButton;
	private App mApp;
	private BaseActivity mContext;
	private View mView;
	private int mLayoutId;
	private int mLeftButtonId;
	private int mPaddingLeft;
	private ScrollView mMainScrollView;
	public AboutFragment() {
	}

	/**
	 * Stores the layout, left button and padding values. setupViews later replaces mContext with
	 * getActivity().
	 */
	public AboutFragment(BaseActivity context, int layout, int leftButton, int paddingLeft) {
		this.mLayoutId = layout;
		this.mContext = context;
		this.mLeftButtonId = leftButton;
		this.mPaddingLeft = paddingLeft;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_customer_tab, container, false);
		setupViews();
		return mView;
	}

private void setupViews() {
    mContext = (BaseActivity) getActivity();
    mMainScrollView = (ScrollView)mView.findViewById(R.id.mainScroll);
    mCustomerName = (EditText) mView.findViewById(R.id.kunder_username);
    mCustomerNumber = (EditText) mView.findViewById(R.id.kunder_password);
    mCustomerButton = (Button) mView.findViewById(R.id.kunder_button);
    mCustomerButton.setTypeface(mContext.setFont("OpenSans-Bold.ttf"));
    mCustomerName.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
    mCustomerNumber.setTypeface(mContext.setFont("OpenSans-Italic.ttf"));
    // The right header button belongs to the activity, so this listener replaces whatever listener
    // another screen set on it.
    mContext.rightButton.setOnClickListener(this);
    mCustomerButton.setOnClickListener(this);
    mMainScrollView.setOnTouchListener(this);
    mApp= (App)getActivity().getApplication();
    
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kunder_button: {
			if(Global.getInstance().isConnected(mContext))
			{
				// The dialog appears only when the trimmed name is empty and the number is exactly
				// empty. A number of only spaces counts as filled, because it is not trimmed.
				if (mCustomerName.getText().toString().trim().equals("") && mCustomerNumber.getText().toString().equals("")) {
					mContext.showOneButtonDialog("", "Angiv navn eller telefonummer", "OK");
					return;
				}
				// The terms are kept in Global as well as passed to the task, so later screens can
				// read them.
				Global.SearchCustomerName = mCustomerName.getText().toString();
				Global.SearchCustomerNumber = mCustomerNumber.getText().toString();
				
				mApp.setNavigationFlag(0);
				// The raw field texts go to the task along with sessionId, which
				// BaseFragment.onAttach set, and the fixed value 200.
				CustomerListAsyncTask mCustomerListAsyncTask = new CustomerListAsyncTask((BaseActivity) getActivity(), sessionId, mCustomerName.getText().toString(), mCustomerNumber.getText().toString(), 200);
				mCustomerListAsyncTask.execute();	
			}
			else
			{
				mContext.showNetworkError();
			}
			
			break;
		}
		case R.id.right_button: {
			if(Global.getInstance().isConnected(mContext))
			{
				mApp.setNavigationFlag(1000);
				// Create Lead
				mCreateLeadFragment = new CreateLeadFragment();
				FragmentHelper.openNewFragment((BaseActivity) getActivity(), mCreateLeadFragment);
				
			}
			else
			{
				mContext.showNetworkError();
			}
			
			break;
		}
		case R.id.left_button: {
			// A customer flag of 3000 goes back one fragment. Any other value finishes the parent
			// activity.
			if (mApp.getCustomerFlag() == 3000) {
				getActivity().getSupportFragmentManager().popBackStack();
			} else {
				getActivity().getParent().finish();
			}

		}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is set up again on every resume, because other screens change the same shared
		// button and title.
		mContext.rightButton.setBackgroundResource(R.drawable.btn_add);
		mContext.rightButton.setText("");
		mContext.rightButton.setVisibility(View.VISIBLE);
		mContext.mtitleTextView.setText("Kunder");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		

		mContext.hideSoftKeyboard(mCustomerName);
		mContext.hideSoftKeyboard(mCustomerNumber);
		// Returning false lets the scroll view still handle the touch and scroll, while the
		// keyboard is hidden for both fields.
		return false;
	}

}
