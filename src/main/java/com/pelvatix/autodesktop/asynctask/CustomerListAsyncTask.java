/*
 * Fetches customers matching a name and number from the shared web service and shows them in an
 * indexed list. doInBackground runs the search. onPostExecute sorts the result with the activity's
 * getSortedList, builds the indexed list with getIndexedBooks, records its size in totalListSize,
 * then acts on the identification flag. The activity passed in holds the adapter and list state
 * that both flag paths use.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.UserListAdapter;
import com.pelvatix.autodesktop.fragments.IndexibleCustomerListFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;

import java.util.List;

public class CustomerListAsyncTask extends AsyncTask<String, Void, List<Customer>> {

    private BaseActivity mContext;
    private String mUserNumber;
    private String mUserName;
    private int mIdentificationFlag;
    private ProgressDialog pb;
    private String sessionId;

    public CustomerListAsyncTask(BaseActivity context, String sessionId, String usrName, String usrNumber, int identificationFlag) {
        mContext = context;
        this.sessionId = sessionId;
        mUserName = usrName;
        mUserNumber = usrNumber;
        mIdentificationFlag = identificationFlag;

        pb = new ProgressDialog(mContext);
        pb.setCancelable(false);
        pb.setMessage(context.getString(R.string.loading));
        pb.show();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<Customer> doInBackground(String... params) {
        List<Customer> customerList = null;
        try {
            // Any exception leaves customerList null, which onPostExecute shows as an internal
            // error.
            customerList = Global.getInstance().getWebService().getCustomerList(sessionId, mUserName, mUserNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return customerList;
    }

    @Override
    protected void onPostExecute(List<Customer> result) {
        pb.cancel();
        BaseActivity activity = mContext;
        if (result != null) {
            if (result.size() > 0) {
                // Sorting comes first, so getIndexedBooks works on the ordered customers.
                List<Customer> list = activity.getSortedList(result);

                List<Customer> indexedList = activity.getIndexedBooks(list);
                // totalListSize is updated for any flag, including values other than 200 and 100,
                // which change nothing else.
                activity.totalListSize = indexedList.size();

                // Flag 200 builds a fresh UserListAdapter, clears Global.ReloadList and opens a
                // new IndexibleCustomerListFragment; a failure while opening it is only printed.
                if (mIdentificationFlag == 200) {
                    Global.ReloadList = false;
                    mContext.userListAdapter = new UserListAdapter(mContext, indexedList);
                    mContext.userListAdapter.notifyDataSetChanged();
                    try {
                        FragmentHelper.openNewFragment(mContext, new IndexibleCustomerListFragment(mContext, indexedList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mIdentificationFlag == 100) {
                    // Flag 100 refreshes the userListAdapter of the list shown, from a flag-200
                    // load or a new customer's list.
                    mContext.userListAdapter.setList(mContext, indexedList);
                    mContext.userListAdapter.notifyDataSetChanged();
                }
            } else {
                // Only an empty list shows this message. A null result from a failed call shows
                // the error.
                activity.showOneButtonDialog("", "Kunden esksisterer ikke", "OK");
            }
        } else {
            activity.dialogInternalError();
        }
    }

}
