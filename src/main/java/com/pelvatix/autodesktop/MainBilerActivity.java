/*
 * Tab container that adds the car, customer and reservation tabs, each running its own activity.
 * It opens on the tab given in the "SELECT_TAB" extra, which must be present. Tab changes reset
 * shared flags in Global and in the application.
 */
package com.pelvatix.autodesktop;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvatix.autodesktop.model.Global;

/** MainScreen activity contains tabs */
public class MainBilerActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	private App app;
	public int highlight_Tab;

	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		setContentView(R.layout.main_biler_layout);
		app = (App) getApplication();
		highlight_Tab = getIntent().getExtras().getInt("SELECT_TAB");
		setTabs();
	}

	private void setTabs() {
		// add tab with label and icon
		TabHost mTabHost = addTab("Biler", R.drawable.biler,
				BilerLIstActivity.class);
		mTabHost.setOnTabChangedListener(this);
		addTab("Kunder", R.drawable.kunder, CustomerListActivity.class);
		addTab("Reservationer", R.drawable.reservationer,
				ReservationListActivity.class);
		mTabHost.setCurrentTab(highlight_Tab);
	}

	private TabHost addTab(String labelId, int drawableId, Class<?> c) {
		TabHost tabHost = getTabHost();
		Intent intent = new Intent(this, c);
		// Every tab activity receives the starting tab index as "TabLight", which
		// BilerLIstActivity reads for its tab fragment.
		intent.putExtra("TabLight", highlight_Tab);
		// The tag is "tab" plus the label, so "Biler" gives "tabBiler", which onTabChanged
		// matches.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
		// Returns the activity's TabHost, so every call yields the same host.
		return tabHost;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("tabBiler")) {
			Global.HighLightedTab = 900;
		} else if (tabId.equals("tabKunder")) {
			Global.HighLightedTab = 0;
			Global.BilerFlag = 0;
			app.setCustomerFlag(0);
		} else {
			// Any other tab, here Reservationer, clears the highlight and the car flag but leaves
			// the customer flag unchanged.
			Global.HighLightedTab = 0;
			Global.BilerFlag = 0;
		}
	}
}
