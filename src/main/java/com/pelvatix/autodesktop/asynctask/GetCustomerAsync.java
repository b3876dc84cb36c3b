/*
 * Loads one customer by id through a new IAutoItMobile client with the app's session id, behind a
 * non-cancelable progress dialog opened in the constructor. On success the customer goes into the
 * FollowupFragment's customer field. A null result, which also covers any exception swallowed in
 * the background, shows a one-button error dialog.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.FollowupFragment;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class GetCustomerAsync extends AsyncTask<String, Void, Customer> {

	private FollowupFragment mContext;
	private ProgressDialog pd;
	private int mCustomerId;
	private App app;

	public GetCustomerAsync(FollowupFragment context,int customerId) {
		mContext = context;
		mCustomerId = customerId;
		pd = new ProgressDialog(mContext.getActivity());
		pd.setCancelable(false);
		pd.setMessage(context.getString(R.string.loading));
		pd.show();
	}

	@Override
	protected Customer doInBackground(String... params) {
		Customer customer = null;
		IAutoItMobile auto = new IAutoItMobile();
		// App is looked up on the worker thread, so the fragment must still be attached here or
		// getActivity() returns null.
		app =((App)mContext.getActivity().getApplication());
		try {
			customer = auto.getCustomer(app.getSessionId(),mCustomerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customer;
	}

	@Override
	protected void onPostExecute(Customer result) {
		super.onPostExecute(result);
		pd.cancel();
		if(result != null){
			mContext.customer = result;
		}else{
			((BaseActivity) mContext.getActivity()).showOneButtonDialog("fejl", "Der opstod en fejl", "OK");
		}
	}

}
