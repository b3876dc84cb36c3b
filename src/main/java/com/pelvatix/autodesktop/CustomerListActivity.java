/*
 * Hosts the customer tab. It attaches an AboutFragment built on the customer tab layout and wires
 * the top-bar right button to open a lead-creation fragment when online. Back presses are first
 * offered to the indexed customer list inside that fragment. A car row tapped from a customer
 * opens a car detail fragment.
 */
package com.pelvatix.autodesktop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvatix.autodesktop.fragments.AboutFragment;
import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CreateLeadFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;

public class CustomerListActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public String cprNumber;
	private CreateLeadFragment mCreateLeadFragment;
	public Customer mCustomer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_list);
		mScreenName = "Kunder";
		setupTopBar(mScreenName);
		rightButton.setOnClickListener(this);		
		mAboutFragment = new AboutFragment(this, R.layout.fragment_customer_tab, R.drawable.home, 0);
		FragmentHelper.attachFragment(this, mAboutFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// add customer
			if (Global.getInstance().isConnected(this)) {
				mCreateLeadFragment = new CreateLeadFragment();
				FragmentHelper.openNewFragment(this, mCreateLeadFragment);
			} else {
				showNetworkError();
			}
			break;
		// Finishes the parent tab activity, which closes every tab.
		case R.id.left_button:
			// back
			this.getParent().finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		try{
		// While the indexed customer list is visible, back navigates inside it instead of leaving.
		// If the fragment chain throws, for example because it is not yet created, the default
		// back handling runs instead.
		if(mAboutFragment.indexibleCustomerListFragment.isVisible()){
			mAboutFragment.indexibleCustomerListFragment.navigateBack();
		}else
			super.onBackPressed();
		}catch ( Exception e){
			e.printStackTrace();
			super.onBackPressed();
		}
	}
	
	public void onBilerSelectAction(View mView) {
		// Prepare carFragment with Details
		if (Global.getInstance().isConnected(this)) {
			// A fresh BilerTabFragment is created only to supply its mCustomer to the detail
			// fragment; it is not attached here.
			BilerTabFragment mBilerTabFragment = new BilerTabFragment(this, null, 0, "Biler",R.drawable.back_naviagtion_btn, "Detaljir");
	
			GetCarModelListResult vehicle = (GetCarModelListResult) mView
					.getTag(R.id.VIEW_HOLDER_CUSTOMER_ID);		
			ImageView imageView = (ImageView) mView.findViewById(R.id.biler_list_image);
			BilerListDetailFragment openCarListDetailFragment = new BilerListDetailFragment(
					this, vehicle, mBilerTabFragment.mCustomer,0, R.drawable.back_naviagtion_btn, "Vælg bil",  imageView.getDrawable());
			FragmentHelper.openNewFragment(this, openCarListDetailFragment);
		} else {
			showNetworkError();
		}
	}
}
