/*
 * Fetches the session's license plates off the main thread and lets the user pick one from a list
 * dialog. The constructor shows a progress dialog the user cannot dismiss, so creating the task
 * starts the spinner even before execute is called. doInBackground stores the web service result
 * in a field. onPostExecute closes the spinner, turns the result into display strings and shows
 * the picker. A pick fills the fragment's text field and Global. A null result, which any
 * exception produces, shows an error dialog instead.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerRegisterReservation;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.LiscenseNumber;

import java.util.ArrayList;
import java.util.List;

public class MakeListLisnceNumberAsync extends AsyncTask<String, Void, List<LiscenseNumber>> {

    private BilerRegisterReservation mContext;
    private App app;
    private AlertDialog.Builder builder;
    /**
     * Set in doInBackground and read later by onPostExecute and the click listener; the picker's
     * rows are built from it in the same order.
     */
    private List<LiscenseNumber> liscenseList;
    private ProgressDialog bp;


    public MakeListLisnceNumberAsync(BilerRegisterReservation createReservationFragment) {
        mContext = createReservationFragment;
        app = (App) mContext.getActivity().getApplicationContext();
        builder = new AlertDialog.Builder(mContext.getActivity());
        bp = new ProgressDialog(mContext.getActivity());
        // Only bp.cancel() in onPostExecute closes this dialog.
        bp.setCancelable(false);
        bp.setMessage(createReservationFragment.getString(R.string.loading));
        bp.show();

    }

    protected List<LiscenseNumber> doInBackground(String... params) {

        try {
            liscenseList = Global.getInstance().getWebService()
                    .getLicenseNumbers(app.getSessionId());
            return liscenseList;
        } catch (Exception e) {

            e.printStackTrace();
            // A null result makes onPostExecute show the error dialog instead of the picker.
            return null;
        }

    }

    protected void onPostExecute(List<LiscenseNumber> result) {


        bp.cancel();

        List<String> licenseNumbers = null;

        if (result != null) {
            licenseNumbers = new ArrayList<String>();

            for (LiscenseNumber liscenseNumber : liscenseList) {
                String name = liscenseNumber.getLicenseNumber();
                // A null plate becomes an empty row, so rows stay aligned with liscenseList;
                // plates "AB123" and null give items {"AB123", ""}.
                licenseNumbers.add(name != null ? name : "");
            }
            final String[] items = licenseNumbers.toArray(new String[licenseNumbers.size()]);
            builder.setTitle("Vælg nummerplade");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mContext.liscenseNumberText.setText(items[which]);
                    // A pick stores the chosen plate text and its ID globally as well as in the
                    // fragment's field.
                    Global.liscenceNumber = items[which];
                    // which indexes both items and liscenseList; this works because items was
                    // built from that list one row per entry.
                    Global.liscenceNumberId = liscenseList.get(which).getID();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } else
            ((BaseActivity) mContext.getActivity()).showOneButtonDialog("fejl",
                    "Der opstod en fejl", "OK");

    }

}
