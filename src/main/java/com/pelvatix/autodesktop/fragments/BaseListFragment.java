/*
 * List-fragment counterpart of BaseFragment. onAttach increments Global.fragmentCounter, reads the
 * session id through the activity's mApp, creates a Gson and tracks screenName if it is non-empty.
 * onDestroy decrements the counter, and there is no onStop decrement here.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.support.v4.app.ListFragment;

import com.pelvatix.autodesktop.App;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.model.Global;
import com.google.gson.Gson;

public class BaseListFragment extends ListFragment {
	public BaseActivity mContext;
	public String sessionId;
	public String companyId;
	private App mApp;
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
		sessionId = mContext.mApp.getSessionId();
		gson = new Gson();
		// Subclasses must set screenName before attach, as in BaseFragment, or no page view is
		// recorded.
		if (!screenName.equals("")) {
			mApp.onTrackPageView(screenName);
		}
		super.onAttach(activity);

	}

}
