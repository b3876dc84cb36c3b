/*
 * Loads a customer by id through the shared web service and opens a CustomerDetailFragment for it
 * from the test-drive detail screen. The new fragment is also kept in the activity's
 * mCustomerDetailFragment field so other code on the activity can reach it. A null result, which
 * also covers any swallowed exception, shows the internal-error dialog and opens nothing.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.fragments.TestDriveDetailFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;

public class LoadCustomerAsync extends AsyncTask<String, Void, Customer> {

	private TestDriveDetailFragment mContext;
	private ProgressDialog pd;
	private int mCustomerId;
	private App app;

	public LoadCustomerAsync(TestDriveDetailFragment testDriveDetailFragment, int customerId) {
		mContext = testDriveDetailFragment;
		mCustomerId = customerId;
		// The App reference is captured on the main thread while the fragment is attached; the
		// background step uses only it and the id.
		app=((App)mContext.getActivity().getApplicationContext());
		pd = new ProgressDialog(mContext.getActivity());
		pd.setCancelable(false);
		pd.setMessage(testDriveDetailFragment.getString(R.string.loading));
		pd.show();

	}
	
	@Override
	protected Customer doInBackground(String... params) {
		Customer result = null;
		try {
			result = Global.getInstance().getWebService().getCustomer(app.getSessionId(), mCustomerId);
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result ;
	}
	
	@Override
	protected void onPostExecute(Customer result) {
		super.onPostExecute(result);
		
		pd.cancel();
	
		BaseActivity context=(BaseActivity) mContext.getActivity();
		if (result == null) {
			context.dialogInternalError();
			return;
		}
		// The field is assigned before openNewFragment, so the activity already holds the instance
		// when the fragment is shown.
		context.mCustomerDetailFragment = new CustomerDetailFragment(
				context, result, 100);
		FragmentHelper.openNewFragment(context,
				context.mCustomerDetailFragment);
		
	}

}
