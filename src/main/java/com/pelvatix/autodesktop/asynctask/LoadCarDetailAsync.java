/*
 * Loads one vehicle's details by id from the web service and opens a BilerListDetailFragment for
 * it. The new fragment reuses the main car image currently shown in the TestDriveDetailFragment. A
 * null result, including any swallowed exception, shows the internal-error dialog. Unlike the
 * sibling tasks, the progress dialog is left cancelable.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.TestDriveDetailFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;

public class LoadCarDetailAsync extends
	AsyncTask<String, Void, GetCarModelListResult> {

private TestDriveDetailFragment mContext;
private ProgressDialog pd;
private long mCarId;
private App app;

public LoadCarDetailAsync(TestDriveDetailFragment context, long carId) {
	mContext = context;
	mCarId = carId;
	// App is read on the main thread while the fragment is attached, so doInBackground needs only
	// it and the id.
	app=((App)mContext.getActivity().getApplicationContext());
	pd = new ProgressDialog(mContext.getActivity());
	pd.setMessage(context.getString(R.string.loading));
	pd.show();
	

}

@Override
protected GetCarModelListResult doInBackground(String... params) {
	GetCarModelListResult result=null;

	try {
		result = Global.getInstance().getWebService()
				.getVehicle(app.getSessionId(), mCarId);

	} catch (Exception e) {

		e.printStackTrace();
	}
	return result;
}

@Override
protected void onPostExecute(GetCarModelListResult result) {
	super.onPostExecute(result);
	pd.cancel();
	BaseActivity context = (BaseActivity) mContext.getActivity();
	
	// The drawable is read from mainCarImage when the task completes, so the detail screen shows
	// whatever image the test-drive screen holds at that moment.
	if (result != null)
		FragmentHelper.openNewFragment(context, new BilerListDetailFragment(context, result, null, 100, R.drawable.luk_reservationer,"",(mContext.mainCarImage.getDrawable())));
	else
		context.dialogInternalError();
}
}
