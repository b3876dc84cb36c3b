/*
 * Home screen whose tiles open the tabbed main screen on the car, customer or reservation tab when
 * online, and whose exit tile clears shared selection state and closes.
 */
package com.pelvatix.autodesktop;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelvatix.autodesktop.model.Global;

public class DashboardActivity extends BaseActivity {

	private String mExitWarning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVars();
		setContentView(R.layout.home_screen);
	}

	private void initVars() {
		mExitWarning = getString(R.string.exit_string);
		mScreenName = "Home";
	}

	@Override
	public void onBackPressed() {
		// Back only shows the exit warning toast and never leaves this screen; the exit tile is
		// the way out.
		Toast.makeText(this, mExitWarning, Toast.LENGTH_SHORT).show();
	}

	public void onHomeItemAction(View v) {
		if (v.getId() == R.id.biler_layout) {
			if (Global.getInstance().isConnected(this)) {
				// 900 is stored for the car tile and 0 for the others, the same values
				// MainBilerActivity sets when its tabs change.
				Global.HighLightedTab = 900;
				navigate(MainBilerActivity.class, 0);
			} else {
				showNetworkError();
			}
		} else if (v.getId() == R.id.kunder_layout) {
			if (Global.getInstance().isConnected(this)) {
				Global.HighLightedTab = 0;
				navigate(MainBilerActivity.class, 1);
			} else {
				showNetworkError();
			}
		} else if (v.getId() == R.id.reservation_layout) {
			if (Global.getInstance().isConnected(this)) {
				Global.HighLightedTab = 0;
				navigate(MainBilerActivity.class, 2);
			} else {
				showNetworkError();
			}
		} else if (v.getId() == R.id.exit_layout) {
			Global.NumCalenderAccount = 0;
			Global.selectedMail = null;
			finish();
		}
	}
}
