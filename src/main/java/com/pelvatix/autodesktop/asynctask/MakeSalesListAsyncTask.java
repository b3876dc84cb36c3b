/*
 * Loads the session's sales persons off the main thread and shows them as "first last" rows in a
 * picker for the followup fragment. doInBackground keeps the SalePerson list in a field and
 * returns the display strings, and the clicked index selects both a string and its SalePerson. Any
 * exception yields null, and onPostExecute then shows an error dialog.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.fragments.FollowupFragment;
import com.pelvatix.autodesktop.model.SalePerson;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

import java.util.ArrayList;
import java.util.List;

public class MakeSalesListAsyncTask extends AsyncTask<String, Void, String[]> {

    private FollowupFragment mContext;
    private App app;
    private AlertDialog.Builder builder;

    /**
     * Read by the click listener on the main thread; its order matches the returned array.
     */
    private List<SalePerson> salesPersonList;

    public MakeSalesListAsyncTask(FollowupFragment followupFragment) {
        mContext = followupFragment;
        app = (App) mContext.getActivity().getApplicationContext();
        builder = new AlertDialog.Builder(mContext.getActivity());

    }

    protected String[] doInBackground(String... params) {
        try {
            IAutoItMobile service = new IAutoItMobile();

            salesPersonList = service.getSalesPersonList(app.getSessionId());
            List<String> salePersons = new ArrayList<String>();

            for (SalePerson salePerson : salesPersonList) {
                // A missing name part becomes empty; first "Anna" and last null give "Anna " with
                // a trailing space, both null give " ".
                String name = salePerson.getE_FirstName() != null ? salePerson.getE_FirstName() : "";
                name += " " + (salePerson.getE_LastName() != null ? salePerson.getE_LastName() : "");
                salePersons.add(name);
            }

            return salePersons.toArray(new String[salePersons.size()]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception.
        return null;
    }

    protected void onPostExecute(final String[] result) {

        if (result != null) {
            builder.setTitle("Vælg Salgsanvarlig");
            builder.setItems(result, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The employee ID arrives as text and must parse as a decimal int, or parseInt
                    // throws NumberFormatException inside the click handler.
                    mContext.salesPersonId = Integer.parseInt(salesPersonList.get(which).getEmployeeID());
                    mContext.salesPerson.setText(result[which]);
                    mContext.salesPersonName = result[which];
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else
            ((BaseActivity) mContext.getActivity()).showOneButtonDialog("fejl", "Der opstod en fejl", "OK");

    }
}
