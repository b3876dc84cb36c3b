/*
 * Saves edits to an existing customer through the SOAP editCustomerV2 call and reports the outcome
 * on the hosting BaseActivity. The constructor copies the form values and shows a non-cancelable
 * progress dialog, and doInBackground sends them with the session id from App. onPostExecute
 * rewires the licence image listener and shows a success, invalid-reply or internal-error dialog.
 * CustomerDetailFragment is passed in as both the touch and the click listener, so it must
 * implement both.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class CustomerEditAsync extends AsyncTask<String, Void, String> {

    private CustomerDetailFragment mContext;
    private ProgressDialog pb;
    private String mFirstName;
    private String mLastName;
    private String mNumberCpr;
    private String mAddresandNumber;
    private String mPostalcode;
    private String mCity;
    private String mEmail;
    private String mNumberPhone;
    private String mNumberCellPhone;
    private String mNumberWorkPhone;
    private String mNumberCvr;
    private String mNumberDiversLicense;
    private String mImageDriversLiscence;
    private String mCustomerId;

    public CustomerEditAsync(CustomerDetailFragment customerDetailFragment, String customerId, String firstName,
                             String lastName, String numberCpr, String addresandNumber, String postalcode, String city, String email, String numberPhone,
                             String numberCellPhone, String numberWorkPhone, String numberCvr, String numberDiversLicense, String imageDriversLiscence) {
        mContext = customerDetailFragment;
        this.mCustomerId = customerId;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mNumberCpr = numberCpr;
        this.mAddresandNumber = addresandNumber;
        this.mPostalcode = postalcode;
        this.mCity = city;
        this.mEmail = email;
        this.mNumberPhone = numberPhone;
        this.mNumberCellPhone = numberCellPhone;
        this.mNumberWorkPhone = numberWorkPhone;
        this.mNumberCvr = numberCvr;
        this.mNumberDiversLicense = numberDiversLicense;
        // A null image becomes "", so mImageDriversLiscence is never null after construction.
        mImageDriversLiscence = (imageDriversLiscence == null) ? "" : imageDriversLiscence;

        pb = new ProgressDialog(mContext.getActivity());
        pb.setMessage("Opderating");
        pb.setCancelable(false);
        pb.show();
    }

    @Override
    protected String doInBackground(String... params) {
        App app = (App) mContext.getActivity().getApplication();
        IAutoItMobile service = new IAutoItMobile();

        // mCustomerId must parse as an int, so "57" is sent as 57. This parse sits outside the
        // try, so its exception is not caught there.
        Integer customerId = Integer.parseInt(mCustomerId);

        try {
            // With no new image, "" is sent.
            return service.editCustomerV2(app.getSessionId(), customerId, mFirstName, mLastName, mNumberCpr, mAddresandNumber, mPostalcode, mCity,
                    mEmail, mNumberPhone, mNumberCellPhone, mNumberWorkPhone, mNumberCvr, mNumberDiversLicense, mImageDriversLiscence);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        pb.cancel();

        // The hosting activity must be a BaseActivity, whose licenseImageView and dialogs are used
        // below.
        BaseActivity activity = (BaseActivity) mContext.getActivity();
        if (result != null) {

            // A non-empty image means one was just sent. The field is then reset to "" and the
            // licence view gets the fragment as its touch listener; with no image, the fragment
            // becomes its click listener instead.
            if (mImageDriversLiscence != null && !mImageDriversLiscence.equals("")) {
                mImageDriversLiscence = "";
                activity.licenseImageView.setOnTouchListener(mContext);

            } else {
                activity.licenseImageView.setOnClickListener(mContext);
            }

            // A non-numeric reply, 0 or below shows the invalid-reply dialog.
            if (Utils.string2Int(result) > 0) {
                activity.showOneButtonDialog("", "Kunde opdateret", mContext.getString(R.string.ok));
            } else {
                activity.showOneButtonDialog("Ugyldigt svar", "Ugyldigt svar fra server", mContext.getString(R.string.ok));
            }
        } else {
            // A null result means the service call threw.
            activity.dialogInternalError();
        }

    }
}
