/*
 * Creates a customer on the SOAP service from the lead form's fields, then continues to a
 * reservation or to the customer list. The constructor keeps the fields and shows a non-cancelable
 * progress dialog. doInBackground calls addCustomerV2 and parses the reply as the new customer id.
 * onPostExecute picks the next step from the App customer flag and the backNavigation value. The
 * raw reply string addedCustomer is kept because the follow-up GetCustomerForReservationAsync
 * takes it as its id.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.CustomerListActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CreateLeadFormulaFragment;
import com.pelvatix.autodesktop.fragments.IndexibleCustomerListFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class CustomerAddAsync extends AsyncTask<String, Void, Integer> {

    private CreateLeadFormulaFragment mContext;
    private ProgressDialog pb;
    private String mCprNumber;
    private String mFirstName;
    private String mLastName;
    private String mPostOffice;
    private String mAddress;
    private String mByName;
    private String mLiscenceNumber;
    private String mEmail;
    private String mPhoneNumber;
    private String mMobileNumber;
    private String mImageToBase64;
    private App app;
    private int mBackNavigation;
    private String addedCustomer;

    public CustomerAddAsync(CreateLeadFormulaFragment activity, String cprNumber, String firstName, String lastName,
                            String postOffice, String address, String by, String liscenceNumber, String email, String phoneNumber, String mobileNumber,
                            String imageToBase64, int backNavigation) {
        mContext = activity;
        this.mCprNumber = cprNumber;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPostOffice = postOffice;
        this.mAddress = address;
        this.mEmail = email;
        this.mPhoneNumber = phoneNumber;
        this.mMobileNumber = mobileNumber;
        this.mByName = by;
        this.mLiscenceNumber = liscenceNumber;
        mBackNavigation = backNavigation;
        mImageToBase64 = imageToBase64;

        pb = new ProgressDialog(mContext.getActivity());
        pb.setCancelable(false);
        pb.setMessage(activity.getString(R.string.loading));
        pb.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // app is assigned on the background thread and read in onPostExecute, so it relies on
        // doInBackground having run.
        app = (App) mContext.getActivity().getApplication();
        IAutoItMobile service = new IAutoItMobile();

        try {

            // Two empty strings fill the service parameters between the mobile number and the
            // licence number.
            addedCustomer = service.addCustomerV2(app.getSessionId(), mFirstName, mLastName, mCprNumber, mAddress, mPostOffice, mByName, mEmail,
                    mPhoneNumber, mMobileNumber, "", "", mLiscenceNumber, mImageToBase64);

            return Integer.parseInt(addedCustomer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result stands for a failed call or a non-numeric reply, and onPostExecute then
        // shows the error.
        return null;
    }

    @Override
    protected void onPostExecute(Integer customer) {
        pb.cancel();
        if (customer != null && customer > 0) {
            // A customer flag of 3000 or backNavigation 2000 goes straight to loading the customer
            // for a reservation and passes 3000 on. backNavigation 1000 asks the user first, and
            // any other value just closes the progress dialog.
            if (app.getCustomerFlag() == 3000 || mBackNavigation == 2000) {
                new GetCustomerForReservationAsync(mContext, addedCustomer, 3000).execute();
            } else if (mBackNavigation == 1000) {
                showNavigationDialog();

            }
        } else {
            ((BaseActivity) mContext.getActivity()).dialogInternalError();
        }
    }

    /**
     * Offers two ways on after a customer is created. OK stores the first name and phone number in
     * Global as the search and opens a customer list filtered by them. Reserver loads the new
     * customer for a reservation with flag 0.
     */
    private void showNavigationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getActivity());
        builder.setMessage("Kunde oprettet");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Global.NewReserverFalg = 1000;
                Global.SearchCustomerName = mFirstName;
                Global.SearchCustomerNumber = mPhoneNumber;
                // The cast needs this fragment to be hosted in CustomerListActivity, whose
                // mAboutFragment receives the new list fragment before it is opened.
                CustomerListActivity customerListActivity = (CustomerListActivity) mContext.getActivity();
                customerListActivity.mAboutFragment.indexibleCustomerListFragment = new IndexibleCustomerListFragment(customerListActivity, mFirstName, mPhoneNumber);

                FragmentHelper.openNewFragment(customerListActivity, customerListActivity.mAboutFragment.indexibleCustomerListFragment);

            }
        }).setNegativeButton("Reserver", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new GetCustomerForReservationAsync(mContext, addedCustomer, 0).execute();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
