/*
 * Process-wide Android Application that keeps state shared between screens and sets up image
 * caching and Google Analytics when the process starts. onCreate configures the AQuery cache, then
 * builds the default tracker. That tracker stays in mGoogleAnalytics for the page-view and event
 * methods and for onTerminate to close. Screens exchange session, company, customer and car flow
 * values through plain getters and setters, and nothing here saves them, so they last only as long
 * as the process.
 */
package com.pelvatix.autodesktop;

import android.app.Application;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.pelvatix.autodesktop.model.Customer;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;

public class App extends Application {

	private String mSessionId;
	private int mNavigationFlag;
	private int mCompanyId;
	private Customer mCustomer;
	private String mRightBtnText;
	private int mCustomerFlag;
	private GoogleAnalytics mGoogleAnalytics;
	private Tracker mTracker;

	private Customer mRigesteredCustomer;
	private int mEnterpriseId;
	private int createdCarId;
	private boolean mIsFromCarList;
	private boolean mIsAdpUser;
	private boolean mCarUpdated;
	/**
	 * Unlike the other flags this one starts true, so isCarAddedUpdated reports true until
	 * setCarAddedUpdated is first called.
	 */
	private boolean mNewCarAdded = true;
	private boolean mFromCarImagesBack;

	public int getCustomerFlag() {
		return mCustomerFlag;
	}

	public void setCustomerFlag(int mCustomerFlag) {
		this.mCustomerFlag = mCustomerFlag;
	}

	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public String getRightBtnText() {
		return mRightBtnText;
	}

	public void setRightBtnText(String mRightBtnText) {
		this.mRightBtnText = mRightBtnText;
	}

	public int getNavigationFlag() {
		return mNavigationFlag;
	}

	public void setNavigationFlag(int mNavigationFlag) {
		this.mNavigationFlag = mNavigationFlag;
	}

	public Customer getmCustomer() {
		return mCustomer;
	}

	public void setmCustomer(Customer mCustomer) {
		this.mCustomer = mCustomer;
	}

	public int getCompanyId() {
		return mCompanyId;
	}

	public void setCompanyId(int mCompanyId) {
		this.mCompanyId = mCompanyId;
	}

	@Override
	public void onCreate() {
		// Both setups run before super.onCreate. onTrackPageView and onTrackEvent dereference
		// mGoogleAnalytics, so they depend on initGoogleAnalytics having run here first.
		initAqueryCache();
		initGoogleAnalytics();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// Ends the session opened in initGoogleAnalytics before closing the default tracker.
		terminateGoogleAnalytics();
		super.onTerminate();
	}

	private void terminateGoogleAnalytics() {
		mGoogleAnalytics.getDefaultTracker().setStartSession(false);
		mGoogleAnalytics.getDefaultTracker().close();
	}

	private void initGoogleAnalytics() {
		mGoogleAnalytics = GoogleAnalytics.getInstance(getApplicationContext());
		// The tracking id comes from the ga_trackingId string resource. Making this tracker the
		// default lets every later call reach it through getDefaultTracker.
		mTracker = mGoogleAnalytics.getTracker(getApplicationContext()
				.getResources().getString(R.string.ga_trackingId));
		mGoogleAnalytics.setDefaultTracker(mTracker);
		mGoogleAnalytics.getDefaultTracker().setStartSession(true);
		// Queued hits are sent in batches every 10 seconds rather than one by one.
		GAServiceManager.getInstance().setDispatchPeriod(10);
		// One view named after the app is sent at each process start, so launches can be counted.
		mGoogleAnalytics.getDefaultTracker().sendView(
				getApplicationContext().getResources().getString(
						R.string.app_name));
	}

	private void initAqueryCache() {
		// Image cache files go to the app's private internal storage directory.
		File ext = getFilesDir();
		AQUtility.setCacheDir(ext);
		// Caps the small-icon cache at 20 entries and the main memory cache at 200.
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(200);
		// Memory-caching limits for decoded bitmaps, counted in pixels: 10000 for a single image
		// and 200000 overall, so large images are not held in memory.
		BitmapAjaxCallback.setPixelLimit(10000);
		BitmapAjaxCallback.setMaxPixelLimit(200000);
	}

	public void onTrackPageView(String screenDescription) {
		mGoogleAnalytics.getDefaultTracker().sendView(screenDescription);
	}

	/**
	 * count is passed through as the event's numeric value.
	 */
	public void onTrackEvent(String category, String action, String label,
			long count) {
		mGoogleAnalytics.getDefaultTracker().sendEvent(category, action, label,
				count);
	}

	/**
	 * @return the mRigesteredCustomer
	 */
	public Customer getmRigesteredCustomer() {
		return mRigesteredCustomer;
	}

	/**
	 * @param mRigesteredCustomer
	 *            the mRigesteredCustomer to set
	 */
	public void setmRigesteredCustomer(Customer mRigesteredCustomer) {
		this.mRigesteredCustomer = mRigesteredCustomer;
	}

	/**
	 * @return the mEnterpriseId
	 */
	public int getEnterpriseId() {
		return mEnterpriseId;
	}

	/**
	 * @param mEnterpriseId
	 *            the mEnterpriseId to set
	 */
	public void setEnterpriseId(int mEnterpriseId) {
		this.mEnterpriseId = mEnterpriseId;
	}

	/**
	 * @return the createdCarId
	 */
	public int getCreatedCarId() {
		return createdCarId;
	}

	/**
	 * @param createdCarId
	 *            the createdCarId to set
	 */
	public void setCreatedCarId(int createdCarId) {
		this.createdCarId = createdCarId;
	}

	public void setFromCarListFragment(boolean isCarListFragment) {
		this.mIsFromCarList = isCarListFragment;
	}

	public boolean isFromCarListFragment() {
		return mIsFromCarList;
	}

	public void setAdpUser(boolean isAdpUser) {
		this.mIsAdpUser = isAdpUser;

	}

	public boolean getIsAdpUser() {
		return mIsAdpUser;
	}

	public boolean isCarUpdated() {
		return mCarUpdated;
	}

	public void setCarUpdated(boolean updateCar) {
		mCarUpdated = updateCar;
	}

	public void setCarAddedUpdated(boolean isNewCar) {
		mNewCarAdded = isNewCar;

	}

	public boolean isCarAddedUpdated() {
		return mNewCarAdded;
	}

	/**
	 * Set when returning from the car images screen; read through isFromCarImagesBack.
	 */
	public void setFromCarImagesBack(boolean fromBack) {
		mFromCarImagesBack = fromBack;
	}
	
	public boolean isFromCarImagesBack() {
		return mFromCarImagesBack;
	}
}
