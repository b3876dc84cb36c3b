/*
 * Asks the web service for the image ids of one vehicle and, if any come back, opens
 * GalleryActivity with them. The progress dialog cannot be closed with back or an outside touch
 * and stays open until the result arrives. A null, empty or failed result just closes the dialog
 * with no message.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.GalleryActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.model.Global;

public class GetImagesForGalleryAsync extends AsyncTask<String, Void, String> {

	private BilerListDetailFragment mContext;
	private ProgressDialog pd;
	private long mCarId;

	public GetImagesForGalleryAsync(BilerListDetailFragment context,
			long carId) {
		mContext = context;
		mCarId = carId;
		pd = new ProgressDialog(mContext.getActivity());
		pd.setMessage(mContext.getString(R.string.loading));
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

	}

	@Override
	protected String doInBackground(String... params) {

		String getImagesForVehicleResult = null;
		App app = (App) mContext.getActivity().getApplication();
		try {
			getImagesForVehicleResult = Global.getInstance()
					.getWebService()
					.getImagesForVehicle(app.getSessionId(), mCarId);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return getImagesForVehicleResult;
	}

	@Override
	protected void onPostExecute(String result) {

		pd.cancel();
		if(result != null && !result.equals("")){
			// Drops the first and last character of the reply, so a reply of n characters yields
			// its inner n-2. A two-character reply yields an empty string, and no gallery opens.
			String imagesForVehicle = result.substring(1, result.length()-1);
			if (!imagesForVehicle.equals("")) {
				Intent galleryIntent = new Intent(mContext.getActivity(),
						GalleryActivity.class);
				// The gallery gets the trimmed id text as a single string under the CarGalleryIds
				// key.
				galleryIntent.putExtra("CarGalleryIds", imagesForVehicle);
				mContext.getActivity().startActivity(galleryIntent);

			}
		}
		
		super.onPostExecute(result);
	}
}
