/*
 * Loads the test drives booked for one vehicle and shows them in BilerListReservationFragment. The
 * constructor parses the vehicle id and raises a non-cancelable progress dialog. doInBackground
 * asks the shared web service for the list. onPostExecute closes the dialog and either fills the
 * fragment's adapter, list and visible layouts or shows an error dialog. The task writes straight
 * into the fragment's public fields, so that fragment must still be attached when the result
 * arrives.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.BilerReservationAdapter;
import com.pelvatix.autodesktop.fragments.BilerListReservationFragment;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.util.Collections;
import java.util.List;

public class BilerReservationAsync extends AsyncTask<Void, Void, List<TestDrive>> {

    private BilerListReservationFragment mContext;
    private ProgressDialog pb;
    private GetCarModelListResult mVehicle;
    private String mSessionId;
    private Long mVehicleId;

    public BilerReservationAsync(BilerListReservationFragment context, GetCarModelListResult vehicle, String sessionID, String vehicleId) {
        mVehicle = vehicle;
        mContext = context;
        mSessionId = sessionID;

        // A null or empty id leaves mVehicleId null, and null is then passed to the service; "42"
        // becomes 42L, while a non-numeric id throws here in the constructor.
        if (vehicleId != null && !vehicleId.isEmpty()) {
            mVehicleId = Long.parseLong(vehicleId);
        }

        pb = new ProgressDialog(mContext.getActivity());
        pb.setCancelable(false);
        pb.setMessage(context.getString(R.string.loading));
        pb.show();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<TestDrive> doInBackground(Void... params) {
        List<TestDrive> testDrives = null;
        try {
            // Any exception leaves testDrives null, which onPostExecute reports as an error rather
            // than as an empty list.
            testDrives = Global.getInstance().getWebService().getTestDrivesByVehicle(mSessionId, mVehicleId);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return testDrives;
    }

    @Override
    protected void onPostExecute(List<TestDrive> result) {
        pb.cancel();
        if (result != null) {
            if (result.size() > 0) {
                mContext.mBilerReservationAdapter = new BilerReservationAdapter(mVehicle, mContext, result);
                mContext.testDrives = result;
                mContext.setListAdapter(mContext.mBilerReservationAdapter);
                mContext.mBilerReservationAdapter.notifyDataSetChanged();
                mContext.carReservationList.setVisibility(View.VISIBLE);
                mContext.showListItemsLayout.setVisibility(View.GONE);

                // Sorts, with NameSort, the same list object that the fragment and the adapter
                // were given.
                Collections.sort(mContext.testDrives, new NameSort());

            } else {
                mContext.carReservationList.setVisibility(View.GONE);
                mContext.showListItemsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            BaseActivity view = (BaseActivity) mContext.getActivity();
            view.showOneButtonDialog("fejl", "Der opstod en fejl", "OK");
        }

    }
}
