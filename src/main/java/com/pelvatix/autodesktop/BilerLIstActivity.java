/*
 * Hosts the car list tab. On creation it marks the car data as updated, then builds a
 * BilerTabFragment for the tab index passed as "TabLight" and attaches it. Row taps routed from
 * the layouts open either a car-creation fragment or, when online, a detail fragment. Back
 * handling first checks nested fragments, while the top-bar back button closes the parent tab
 * activity.
 */
package com.pelvatix.autodesktop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvatix.autodesktop.fragments.BilerListDetailFragment;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.fragments.CreateCarFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;

public class BilerLIstActivity extends BaseActivity implements android.view.View.OnClickListener {
	private BilerTabFragment mBilerTabFragment;
	/**
	 * Tab index read from the "TabLight" extra. It stays 0 when the intent carries no extras.
	 */
	public int highlight_Tab;
	public Button leftButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biler_list);
		setupViews();
		mApp.setCarUpdated(true);
		mScreenName = "Biler";
		setupTopBar(mScreenName);
		if(getIntent().getExtras()!=null)
			highlight_Tab = getIntent().getExtras().getInt("TabLight");
		mBilerTabFragment = new BilerTabFragment(this, null, highlight_Tab, "Biler", R.drawable.home, "");
		FragmentHelper.attachFragment(this,mBilerTabFragment);		
	}
	
	private void setupViews() {
		// Back button
		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setOnClickListener(this);
	}
	


	/**
	 * Reads the model stored in the tapped view's tag under VIEW_HOLDER_VARIANT_ID and opens a
	 * CreateCarFragment for it, without a connectivity check.
	 */
	public void onVariantSelectAction(View mView) {
		// Variant
		GetCarModelListResult variantModel = (GetCarModelListResult) mView
				.getTag(R.id.VIEW_HOLDER_VARIANT_ID);
		createCarFragment = new CreateCarFragment(variantModel);
		FragmentHelper.openNewFragment(this, createCarFragment);
	}

	public void onBilerSelectAction(View mView) {
		// Prepare carFragment with Details
		GetCarModelListResult vehicle = (GetCarModelListResult) mView
				.getTag(R.id.VIEW_HOLDER_CUSTOMER_ID);
		// The row's current image drawable is passed to the detail fragment, together with the
		// customer held by the tab fragment.
		ImageView imageView = (ImageView) mView.findViewById(R.id.biler_list_image);
		if (Global.getInstance().isConnected(this)) {
			BilerListDetailFragment openCarListDetailFragment = new BilerListDetailFragment(
					this, vehicle,mBilerTabFragment.mCustomer, 0, R.drawable.back_naviagtion_btn, "Biler", imageView.getDrawable());
			FragmentHelper.openNewFragment(this, openCarListDetailFragment);
		} else {
			showNetworkError();
		}
	}

	/**
	 * To handle action for Back button
	 */
	@Override
	public void onClick(View v) {
		// Finishes the parent activity that hosts this one as a tab, closing the whole tab screen.
		this.getParent().finish();
	}

	/**
	 * To handle fragment backStack
	 * 
	 */
	@Override
	public void onBackPressed() {
		// Any exception while following these fragment chains, for example when one has not been
		// created, is printed and skipped, so the default back handling below always runs.
		try {
			if (carSearchFragment.carVariantListFragment.isVisible()) {
				getSupportFragmentManager().popBackStack();
			} 
			if (createCarFragment.carEquipFragment.carAdsFragment.carAddImagesFragment.isVisible()) {
				mApp.setFromCarImagesBack(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

}
