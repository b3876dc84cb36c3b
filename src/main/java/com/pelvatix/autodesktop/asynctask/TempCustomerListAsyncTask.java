/*
 * Fetches the customers that match a user name and number for a session and fills the indexed
 * customer list fragment. The constructor shows a progress dialog the user cannot dismiss.
 * doInBackground calls the web service. onPostExecute closes the dialog, sorts and indexes the
 * list through the hosting BaseActivity, and installs a new UserListAdapter. An empty list shows a
 * customer-not-found dialog, and a null result, which comes from an exception, shows a generic
 * error.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.UserListAdapter;
import com.pelvatix.autodesktop.fragments.IndexibleCustomerListFragment;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;

import java.util.List;

public class TempCustomerListAsyncTask extends AsyncTask<String, Void, List<Customer>>
{

	IndexibleCustomerListFragment mContext;
	private ProgressDialog pb;
	private UserListAdapter userListAdapter;
	private String sessionId;
	private String mUserName;
	private String mUserNumber;

	public TempCustomerListAsyncTask(IndexibleCustomerListFragment indexibleListFragment, String sessionId, String usrName, String usrNumber)
	{
		mContext = indexibleListFragment;
		this.sessionId = sessionId;
		mUserName = usrName;
		mUserNumber = usrNumber;
		pb = new ProgressDialog(indexibleListFragment.getActivity());
		pb.setCancelable(false);
		pb.setMessage(indexibleListFragment.getString(R.string.loading));
		pb.show();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected List<Customer> doInBackground(String... params)
	{

		try
		{
			return Global.getInstance().getWebService().getCustomerList(sessionId, mUserName, mUserNumber);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Null reaches onPostExecute only after an exception and triggers the generic error
		// dialog.
		return null;
	}

	@Override
	protected void onPostExecute(List<Customer> result)
	{
		pb.cancel();

		BaseActivity act = (BaseActivity) mContext.getActivity();
		if (result != null)
		{
			if (result.size() > 0)
			{
				// The activity sorts first; its indexing step then works on the sorted list.
				List<Customer> sorted = act.getSortedList(result);
				List<Customer> indexedList = act.getIndexedBooks(sorted);
				// Store list size on the activity
				act.totalListSize = indexedList.size();
				userListAdapter = new UserListAdapter(mContext.getActivity(), indexedList);				
				userListAdapter.notifyDataSetChanged();
				mContext.setListAdapter(userListAdapter);
				// The activity keeps the same adapter instance that the fragment displays.
				act.userListAdapter = userListAdapter;
			}

			else
			{
				// A non-null but empty list means the lookup succeeded and found no customer.
				act.showOneButtonDialog("", "Kunden esksisterer ikke", "OK");
			}

		} else
			act.showOneButtonDialog("fejl", "Der opstod en fejl", "OK");

	}
}
