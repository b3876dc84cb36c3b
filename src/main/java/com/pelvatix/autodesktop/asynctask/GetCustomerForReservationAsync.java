/*
 * Loads a customer for the reservation flow and stores it on App. It then either goes back to an
 * earlier screen or opens a car-selection tab. The id arrives as a string and is parsed in the
 * constructor, so a non-numeric id throws NumberFormatException before the progress dialog is
 * shown. The navigation flag picks the route after loading: 3000 pops the back stack, and any
 * other value opens a new BilerTabFragment.
 */
package com.pelvatix.autodesktop.asynctask;

import com.pelvatix.autodesktop.helpers.Utils;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CreateLeadFormulaFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.webservices.soap.IAutoItMobile;

public class GetCustomerForReservationAsync extends AsyncTask<String, Void, Customer> {

	private CreateLeadFormulaFragment mContext;
	private ProgressDialog pb;
	private int customerId;
	private App app;
	private int navigationFlag;

	String imageUrl = Utils.address("http://backend.example//Public/Mobile/ImageService.svc/GetCustomerDrivingLicenseImage/");

	public GetCustomerForReservationAsync(CreateLeadFormulaFragment context, String customerIdString,int flag) {
		mContext = context;
		customerId = Integer.parseInt(customerIdString);
		navigationFlag=flag;
		pb = new ProgressDialog(mContext.getActivity());
		pb.setCancelable(false);
		pb.setMessage(context.getString(R.string.loading));
		pb.show();
	}

	@Override
	protected Customer doInBackground(String... params) {
		Customer customer = null;
		IAutoItMobile auto = new IAutoItMobile();
		app =((App)mContext.getActivity().getApplication());
		try {
			customer = auto.getCustomer(app.getSessionId(),customerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customer;
	}

	@Override
	protected void onPostExecute(Customer customer) {
		super.onPostExecute(customer);
		pb.cancel();
		if(customer != null){
			// The customer is set on App before the branch, so both routes leave it as the current
			// customer.
			app.setmCustomer(customer);
			if(navigationFlag==3000){
				app.setmRigesteredCustomer(customer);
			 	FragmentManager fm=mContext.getActivity().getSupportFragmentManager();
			 	// Three pops return to the screen three back-stack entries earlier. popBackStack
			 	// is asynchronous, so the pops run after this method returns.
			 	for(int i=0;i<3;i++)
			 		fm.popBackStack();
			}else{
				// The new tab fragment gets the loaded customer along with a fixed Danish title,
				// an icon and a back label.
				BilerTabFragment bilerTabFrag=new BilerTabFragment((BaseActivity)mContext.getActivity(),customer,0,"Vælg bil",R.drawable.btn_reservationer,"Lead formular");
				((BaseActivity)mContext.getActivity()).mApp.setmRigesteredCustomer(customer);
				FragmentHelper.openNewFragment((BaseActivity)mContext.getActivity(), bilerTabFrag);
			}
		} else {
			((BaseActivity) mContext.getActivity()).dialogInternalError();
		}
	}
}
