/*
 * Asks the SOAP service to generate the test-drive document for a created activity with the
 * customer's signature, then either opens that document or closes the screen. A non-cancelable
 * progress dialog stays up from construction until onPostExecute. onPostExecute reads the reply as
 * a number and branches on the print flag given by CreateTestDriveAsync.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.PerformReservationFragment;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class GenerateTestDriveByActivityWithSignatureAsync extends AsyncTask<String, Void, String> {

    private PerformReservationFragment mContext;
    private ProgressDialog pb;
    private String mSignature;
    private long mActivityId;
    private int mShowPrintFlag;

    public GenerateTestDriveByActivityWithSignatureAsync(PerformReservationFragment context, Long activityId,
                                                         String signature, int showPrintFlag) {
        mContext = context;
        // A null activityId throws here when it is unboxed to long.
        mActivityId = activityId;
        mSignature = signature;
        mShowPrintFlag = showPrintFlag;

        pb = new ProgressDialog(mContext.getActivity());
        pb.setCancelable(false);
        pb.setMessage(context.getString(R.string.loading));
        pb.show();
    }

    @Override
    protected String doInBackground(String... params) {
        App myApp = (App) mContext.getActivity().getApplication();
        IAutoItMobile service = new IAutoItMobile();
        try {
            return service.generateTestDriveByActivityWithSignature(myApp.getSessionId(), mActivityId, mSignature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        pb.cancel();

        // A reply such as "87" counts as success and clears the stored Base64 signature. Flag 100
        // then passes the reply to LoadBilerDocumentAsync, and any other flag finishes the parent
        // activity.
        if (result != null && Integer.parseInt(result) > 0) {
            Global.getInstance().setmBase64Signature(null);

            if (mShowPrintFlag == 100) {
                new LoadBilerDocumentAsync(mContext, result).execute();
            } else {
                mContext.getActivity().getParent().finish();
            }
        } else {
            BaseActivity activity = (BaseActivity) mContext.getActivity();
            activity.showOneButtonDialog("fejl", "Der opstod en fejl", "OK");
            activity.mtitleTextView.setPadding(0, 0, 0, 0);
        }

        // BilerFlag is reset whether the call succeeded or not.
        Global.BilerFlag = 0;
    }
}
