/*
 * Fetches the location list from the web service in the background, puts an "Alle" entry first,
 * stores the list in Global and hands the names to the BilerTabFragment as a string array. The
 * constructor shows a non-cancelable progress dialog only when Global.HighLightedTab is 900, and
 * onPostExecute cancels the dialog either way. A null or empty result shows the activity's
 * internal-error dialog instead of calling carMakeList.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.LocationObject;

import java.util.List;

import org.priviren.collections.Queries;
import org.priviren.collections.Selector;

public class GetAllLocationsAsyncTask extends AsyncTask<String, Void, String[]> {
	private ProgressDialog bp;
	private BilerTabFragment mContext;
	private App app;

	public GetAllLocationsAsyncTask(BilerTabFragment bilerTabFragment) {
		mContext = bilerTabFragment;
		app=((App)mContext.getActivity().getApplicationContext());
		bp = new ProgressDialog(mContext.getActivity());  
		// The dialog is shown only for tab 900; for any other tab it is created but never shown.
		if(Global.HighLightedTab == 900){
			bp.setMessage(mContext.getString(R.string.loading));  
			bp.setCancelable(false);
			bp.show();  
		}
	}

	@Override
	protected String[] doInBackground(String... params) {

		List<LocationObject> locList = null;
		String[] stringArr = null;
		try {
			locList = Global.getInstance().getWebService().getAllLocations(app.getSessionId());
			LocationObject object=new LocationObject();
			object.setItem1("Alle");
			object.setItem2("0");
			// Inserting at index 0 puts the "Alle" entry, with item2 "0", first in both the stored
			// list and the name array. If the service returns null or a list that cannot be
			// changed, the exception is caught and null comes back.
			locList.add(0, object);
			Global.getInstance().setLocationList(locList);
			// Maps each location to its item1 text in list order, so name i matches entry i of
			// Global's location list.
			stringArr = Queries.query(locList).select(new Selector<LocationObject, String>() {
				@Override
				public String select(LocationObject value) {
					return value.getItem1();
				}
			}).toArray(new String[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringArr;
	}

	@Override
	protected void onPostExecute(String[] result) {
		bp.cancel();
		// Any exception in doInBackground leaves the array null, which leads to the error branch.
		if(result != null && result.length>0){
			mContext.locationArray = result;
			
			mContext.carMakeList(mContext, 300,0);
			super.onPostExecute(result);
		} else {
			((BaseActivity) mContext.getActivity()).dialogInternalError();
		}
	
	}

}
