/*
 * Sends a new test-drive reservation to the SOAP service and, on success, lets the user choose
 * between finishing and printing the signed test-drive document. The constructor parses the ids
 * and shows a non-cancelable progress dialog. doInBackground gets the session id from App and
 * calls createTestDrive. onPostExecute reads the reply as an activity id and hands it to
 * GenerateTestDriveByActivityWithSignatureAsync. Whatever the outcome, the reservation values kept
 * in Global and the registered customer on App are cleared afterwards.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.PerformReservationFragment;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.tmp.Tester;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class CreateTestDriveAsync extends AsyncTask<String, Void, String> {

    private PerformReservationFragment mContext;
    private int mCustomerId;
    private int mVehicleId;
    private String mStartDateTime;
    private String mEndDateTime;
    private String mContact;
    private String mSignature;
    private App app;
    private ProgressDialog pb;

    private boolean mCanContact;
    private int mLiscenseNumber;

    public CreateTestDriveAsync(PerformReservationFragment context, String vehicleId, String customerID, String startDateTime, String endDateTime,
                                String comment, boolean canContact, String signatureString, String liscenseNumber) {
        mContext = context;
        // vehicleId and customerID must be numeric strings; a null or non-numeric value throws
        // here, before the progress dialog is created.
        mVehicleId = Integer.parseInt(vehicleId);
        mCustomerId = Integer.parseInt(customerID);
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
        mContact = comment;
        mCanContact = canContact;
        mSignature = signatureString;
        // A missing licence number is sent as 0.
        mLiscenseNumber = (liscenseNumber != null) ? Integer.parseInt(liscenseNumber) : 0;

        pb = new ProgressDialog(mContext.getActivity());
        pb.setCancelable(false);
        pb.setMessage(context.getString(R.string.loading));
        pb.show();
    }

    @Override
    protected String doInBackground(String... params) {
        IAutoItMobile service = new IAutoItMobile();
        // app is set here and read again in onPostExecute, which depends on this having run first.
        app = (App) mContext.getActivity().getApplicationContext();
        try {
            return service.createTestDrive(app.getSessionId(), mVehicleId, mCustomerId, mStartDateTime, mEndDateTime, mContact, mCanContact, mSignature,
                    mLiscenseNumber);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Tester.logInfo("string", "Acticity id " + result);
        pb.cancel();

        // A reply such as "1234" is taken as the created activity id; null, or a value of 0 or
        // below, goes to the error branch.
        if (result != null && Integer.parseInt(result) > 0) {
            final long longResult = Long.valueOf(result);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getActivity());
            builder.setMessage("Reservationen gennemført")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Flag 0 makes the follow-up task close the screen once the document
                            // is generated, while the Print button's flag 100 makes it open the
                            // document instead.
                            new GenerateTestDriveByActivityWithSignatureAsync(mContext, longResult, mSignature, 0).execute();
                        }
                    }).setNegativeButton("Print", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    new GenerateTestDriveByActivityWithSignatureAsync(mContext, longResult, mSignature, 100).execute();
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            BaseActivity view = (BaseActivity) mContext.getActivity();
            view.showOneButtonDialog("fejl", "Der opstod en fejl", "OK");
            view.mtitleTextView.setPadding(0, 0, 0, 0);
        }

        // Runs after both branches, so a failed reservation also clears the stored times, dates,
        // licence number, customer name and registered customer.
        Global.fromTimeString = null;
        Global.toTimeString = null;
        Global.liscenceNumber = null;
        Global.fromDateString = null;
        Global.toDateString = null;
        Global.customerName = null;
        app.setmRigesteredCustomer(null);
    }
}
