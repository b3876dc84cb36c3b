/*
 * Base for the app's fragments. onAttach caches the session id, enterprise id and company id from
 * App, creates a Gson, counts the fragment in Global.fragmentCounter and reports a page view if
 * screenName is non-empty. onStop and onDestroy both decrement that counter: onStop only while it
 * is above zero, onDestroy unconditionally.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.model.Global;
import com.google.gson.Gson;

public class BaseFragment extends Fragment {

	public BaseActivity mContext;
	public String sessionId;
	private App mApp;
	public int enterpriseId;
	public int companyId;
	public String screenName = "";
	public Gson gson;

	@Override
	public void onDestroy() {
		Global.fragmentCounter--;

		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		this.mApp = (App) activity.getApplication();

		Global.fragmentCounter++;
		mContext = (BaseActivity) getActivity();
		sessionId = mApp.getSessionId();
		enterpriseId = mApp.getEnterpriseId();
		companyId = mApp.getCompanyId();
		gson = new Gson();
		// screenName must be set before attach to be tracked; values set later are not reported
		// here.
		if (!screenName.equals("")) {
			mApp.onTrackPageView(screenName);
		}
		super.onAttach(activity);
	}

	public BaseFragment() {
	}

	public void onStop() {
		// The guard keeps onStop from taking the counter below zero. onDestroy still decrements
		// without such a check.
		if (Global.fragmentCounter > 0) {
			Global.fragmentCounter--;
		}
		super.onStop();
	}

}
