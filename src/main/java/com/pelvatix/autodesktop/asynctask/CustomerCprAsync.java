/*
 * Looks up a person by CPR number on the SOAP service and opens CreateLeadFormulaFragment filled
 * with the reply. The constructor shows a non-cancelable progress dialog, and doInBackground
 * queries the service with the number passed to execute. onPostExecute either opens the form or
 * tells the user nothing was found.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CreateLeadFormulaFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.CprObject;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class CustomerCprAsync extends AsyncTask<String, Void, CprObject> {

    private BaseActivity mContext;
    private ProgressDialog pb;

    public CustomerCprAsync(BaseActivity mContext) {
        this.mContext = mContext;
        pb = new ProgressDialog(mContext);
        pb.setCancelable(false);
        pb.setMessage(mContext.getString(R.string.loading));
        pb.show();
    }

    @Override
    protected CprObject doInBackground(String... params) {
        App app = (App) mContext.getApplication();
        IAutoItMobile service = new IAutoItMobile();
        CprObject cprObject;
        try {
            // execute must be given the number as its first argument. A null reply makes
            // setCprNumber throw, and the catch turns that into the same null result as a failed
            // call.
            cprObject = service.getPersonFromSocialSecurityNumber(app.getSessionId(), params[0]);
            cprObject.setCprNumber(params[0]);
            return cprObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(CprObject result) {
        pb.cancel();
        if (result != null) {
            mContext.mCreateLeadFormula = new CreateLeadFormulaFragment(mContext, result);
            // The stored CPR in Global is reset to empty once the form has been built from the
            // result.
            Global.getInstance().setCpr("");

            FragmentHelper.openNewFragment(mContext, mContext.mCreateLeadFormula);
        } else
            mContext.showOneButtonDialog("", "Ingen information fundet", "OK");

    }
}
